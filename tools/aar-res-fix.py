"""Makes the library resources readable by aapt v1: rewrites <id name=".."/> to <item type="id">,
drops format= from android: attrs, and declares every @+id/ in one values file (forward @id refs)."""
import os, re, sys
out, app_res, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
ids = set()
def scan(res, fix):
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding='utf-8').read()
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', s))
            if fix and os.path.basename(root).startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                t = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', t)
                t = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', t)
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
scan(app_res, False)
for lib in libs:
    if os.path.isdir(os.path.join(lib, 'res')):
        scan(os.path.join(lib, 'res'), True)
with open(out, 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        o.write('  <item type="id" name="%s"/>\n' % i)
    o.write('</resources>\n')
