#!/bin/bash
# Makes <build dir>/stubs.jks: a key for the host names that the server stand-in (stubs/host/stubs/server)
# answers on 127.0.0.1:443, signed by the stand-in CA stubs/orders-ca.p12, whose certificate is the app's
# bundled res/raw/random.crt (the orders screens trust only it), plus that CA as the trusted entry (Conscrypt,
# which Robolectric installs, trusts only those). The server uses it as its key store, the tests and the start
# as their trust store (-Djavax.net.ssl.trustStore=..., password changeit). Test runs of several build dirs that
# meet on port 443 trust each other's server, as all keys come from the one CA.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T"
CA="-keystore stubs/orders-ca.p12 -storepass changeit -alias orders-ca"
if ! keytool -list -keystore "$T/stubs.jks" -storepass changeit -alias stubs-ca >/dev/null 2>&1 \
    || ! keytool -exportcert -rfc -keystore "$T/stubs.jks" -storepass changeit -alias stubs-ca 2>/dev/null \
       | cmp -s - src/main/res/raw/random.crt; then
  N=$T/stubs.jks.$$
  rm -f "$N"
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -keystore "$N" -storepass changeit -keypass changeit -noprompt 2>/dev/null
  keytool -importcert -alias stubs-ca -file src/main/res/raw/random.crt -keystore "$N" -storepass changeit -noprompt 2>/dev/null
  keytool -certreq -alias stubs -keystore "$N" -storepass changeit 2>/dev/null \
    | keytool -gencert $CA -rfc -validity 3650 \
        -ext SAN=dns:backend.example,dns:api.stripe.com,dns:restaurant-host.example,dns:orders.example,dns:localhost,ip:127.0.0.1 \
        2>/dev/null > "$N.cer"
  keytool -importcert -alias stubs -file "$N.cer" -keystore "$N" -storepass changeit -noprompt 2>/dev/null
  rm -f "$N.cer"
  mv "$N" "$T/stubs.jks"
fi
