#!/usr/bin/env bash
# Starts the app under Robolectric on the stub API server: builds, then runs stub.host.AppHost.
set -euo pipefail
cd "$(dirname "$0")/.."
# The stub's port: STUB_PORT if set, else the pom's stub.port.
port=${STUB_PORT:-$(sed -n 's:.*<stub.port>\(.*\)</stub.port>.*:\1:p' pom.xml | head -1)}
# The build reads no standard input: piped answers are left for the prompts.
mvn -B -q test-compile dependency:build-classpath -Dstub.port="$port" -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -Djavax.net.ssl.trustStore=target/stub/trust.p12 -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dstub.port="$port" -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" stub.host.AppHost
