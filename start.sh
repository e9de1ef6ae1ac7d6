#!/bin/bash
# Starts the app under Robolectric (the test host on this machine) as a user starts it: the splash
# screen's consent dialog, Confirm, then the signature check refuses and the splash screen closes.
# A PNG of each screen it shows is written to target/screens/.
set -e
cd "$(dirname "$0")"
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
