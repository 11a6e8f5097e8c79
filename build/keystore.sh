#!/bin/bash
# Makes <build dir>/stubs.jks: a self-signed key for the host names that the server stand-in
# (stubs/host/stubs/server) answers on 127.0.0.1:443, plus the same certificate as a trusted entry (Conscrypt,
# which Robolectric installs, trusts only those). The server uses it as its key store, the tests and the start
# as their trust store (-Djavax.net.ssl.trustStore=..., password changeit). One key per machine (kept in
# ~/.cache), so that test runs of several build dirs that meet on port 443 trust each other's server.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
C=${STUBS_KEY_CACHE:-$HOME/.cache/ixbelia-stubs.jks}
mkdir -p "$T" "$(dirname "$C")"
if ! keytool -list -keystore "$C" -storepass changeit -alias stubs-ca >/dev/null 2>&1; then
  N=$C.$$
  rm -f "$N"
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext SAN=dns:backend.example,dns:api.stripe.com,dns:restaurant-host.example,dns:orders.example,dns:localhost,ip:127.0.0.1 \
    -keystore "$N" -storepass changeit -keypass changeit -noprompt 2>/dev/null
  keytool -exportcert -alias stubs -keystore "$N" -storepass changeit -file "$N.cer" 2>/dev/null
  keytool -importcert -alias stubs-ca -file "$N.cer" -keystore "$N" -storepass changeit -noprompt 2>/dev/null
  rm -f "$N.cer"
  mv -n "$N" "$C"   # another build may have made it meanwhile: keep the first
  rm -f "$N"
fi
cmp -s "$C" "$T/stubs.jks" || cp "$C" "$T/stubs.jks"
