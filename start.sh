#!/bin/bash
# Starts the app under Robolectric (the test host on this machine) against the backend stand-in:
# the splash screen first, then the main screen behind the signature check. A PNG of each screen
# it opens is written to target/screens/.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.zennorel.easywork.server.Backend 8080 &
trap 'kill $!' EXIT
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
