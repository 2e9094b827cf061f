#!/usr/bin/env bash
# Starts the stand-in servers of StubServer.java (HTTPS on 127.0.0.1:443, HTTP for www.appvendor.example
# on 127.0.0.1:80), runs the given command against them, then stops them. It makes, in stubs/target,
# a certificate for both names, the trust store and the hosts file that the pom's argLine names.
# Ports under 1024: run as root.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
out=$here/target
rm -rf "$out" && mkdir -p "$out"
printf '127.0.0.1 localhost %s\n127.0.0.1 admin.example\n127.0.0.1 www.appvendor.example\n' "$HOSTNAME" > "$out/hosts"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=admin.example \
	-ext SAN=dns:admin.example,dns:www.appvendor.example -storetype PKCS12 \
	-keystore "$out/server.p12" -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$out/server.cer" -storetype PKCS12 \
	-keystore "$out/trust.p12" -storepass changeit 2>/dev/null
java "$here/StubServer.java" "$out/server.p12" changeit "$here" > "$out/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for i in $(seq 1 120); do
	if (exec 3<>/dev/tcp/127.0.0.1/443 && exec 4<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
		break
	fi
	kill -0 $pid 2>/dev/null || { cat "$out/server.log"; exit 1; }
	sleep 0.5
done
"$@"
