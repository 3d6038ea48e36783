#!/bin/bash
# Starts the payment gateway stand-in, then the app on http://localhost:${PORT:-8080}/ (Ctrl-C stops both).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
GATEWAY_PORT=${GATEWAY_PORT:-$((PORT + 1000))}
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" com.mycompany.stubs.PayGatewayStub "$GATEWAY_PORT" &
trap "kill $!" EXIT
mvn -B jetty:run -Djetty.http.port="$PORT" -Dhttp.proxyHost=localhost -Dhttp.proxyPort="$GATEWAY_PORT"
