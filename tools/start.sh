#!/usr/bin/env bash
# The start command: builds, then starts the program on Robolectric (the Android host) with the given
# steps, e.g.  bash tools/start.sh wait:3000 key:DPAD_DOWN key:DPAD_CENTER text:weather wait:2000
# Screenshots go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/jarify-aars.sh
exec mvn -B -q -Prun test-compile exec:exec -Drun.args="${*:-wait:3000}"
