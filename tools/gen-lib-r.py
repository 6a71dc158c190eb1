"""Writes an R class for each library package, with the names of the library's own R.txt and the
values of the app's final resource table (as the Android Gradle plugin does)."""
import os, re, sys
rtxt, gen, app_pkg, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
final = {}
packages = {}
for line in open(rtxt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)
for lib in libs:
    man = os.path.join(lib, 'AndroidManifest.xml')
    if not os.path.exists(man):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
    if pkg == app_pkg:
        continue
    types = packages.setdefault(pkg, {})
    lr = os.path.join(lib, 'R.txt')
    if os.path.exists(lr):
        for line in open(lr):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in final:
                types.setdefault(parts[1], []).append(parts[2])
for pkg, types in packages.items():
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as o:
        o.write('package %s;\npublic final class R {\n' % pkg)
        for typ, names in sorted(types.items()):
            o.write('  public static final class %s {\n' % typ)
            for n in sorted(set(names)):
                kind, value = final[(typ, n)]
                o.write('    public static %s %s = %s;\n' % ('final ' + kind if kind == 'int' else kind, n, value))
            o.write('  }\n')
        o.write('}\n')
