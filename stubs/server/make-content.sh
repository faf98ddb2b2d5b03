#!/usr/bin/env bash
# Makes the stub server's sample content (already committed under files/): for each effect a
# poster, a cover, videos.zip (videos/sceneNN.mp4) and effects.zip (effects/sceneNN/ with frames
# d1.png..dN.png at 30 fps, one mp3 and tutorial/json.txt with its images), all from plain
# colours and a tone. Usage: bash stubs/server/make-content.sh
set -euo pipefail
cd "$(dirname "$0")"
rm -rf files && mkdir -p files
W=/tmp/stub-content.$$
effect() { # folder colour scenes frames-per-scene vertical(1/0)
  local name=$1 colour=$2 scenes=$3 frames=$4 vertical=$5 size
  if [ "$vertical" = 1 ]; then size=180x320; else size=320x180; fi
  rm -rf "$W" && mkdir -p "$W/videos" "$W/effects"
  mkdir -p "files/$name"
  ffmpeg -loglevel error -y -f lavfi -i "color=c=$colour:s=160x240" -frames:v 1 "files/$name/poster.png"
  ffmpeg -loglevel error -y -f lavfi -i "color=c=$colour:s=320x180" -frames:v 1 "files/$name/cover.png"
  for s in $(seq 1 "$scenes"); do
    local n; n=$(printf 'scene%02d' "$s")
    local seconds; seconds=$(echo "scale=3; $frames/30" | bc)
    ffmpeg -loglevel error -y -f lavfi -i "color=c=$colour:s=$size:r=30:d=$seconds" -f lavfi -i "sine=frequency=$((300 + 100 * s)):duration=$seconds" \
      -c:v libx264 -preset ultrafast -pix_fmt yuv420p -c:a aac -shortest "$W/videos/$n.mp4"
    mkdir -p "$W/effects/$n/tutorial"
    # a white ball crossing a transparent frame, one PNG per frame
    ffmpeg -loglevel error -y -f lavfi -i "color=c=black@0.0:s=$size:r=30:d=$seconds,format=rgba,geq=r=255:g=255:b=255:a='if(lt(hypot(X-W*N/$frames\,Y-H/2)\,20)\,255\,0)'" \
      -start_number 1 "$W/effects/$n/d%d.png"
    ffmpeg -loglevel error -y -f lavfi -i "sine=frequency=$((500 + 100 * s)):duration=$seconds" -c:a libmp3lame "$W/effects/$n/sound.mp3"
    ffmpeg -loglevel error -y -f lavfi -i "color=c=0x3949AB:s=90x160" -frames:v 1 "$W/effects/$n/tutorial/step1.png"
    ffmpeg -loglevel error -y -f lavfi -i "color=c=0xD81B60:s=90x160" -frames:v 1 "$W/effects/$n/tutorial/step2.png"
    printf '{"data":[{"time":500,"text":"Jump","image":"tutorial/step2.png","order":2},{"time":0,"text":"Stand still","image":"tutorial/step1.png","order":1}]}\n' > "$W/effects/$n/tutorial/json.txt"
  done
  (cd "$W" && zip -qr -X videos.zip videos && zip -qr -X effects.zip effects)
  mv "$W/videos.zip" "$W/effects.zip" "files/$name/"
  rm -rf "$W"
}
effect fireball 0xE65100 1 30 1
effect thunder 0x1A237E 2 30 0
effect portal 0x6A1B9A 2 45 1
for app in 1 2; do ffmpeg -loglevel error -y -f lavfi -i "color=c=0x00897B:s=160x240" -frames:v 1 "files/promo$app-poster.png"; ffmpeg -loglevel error -y -f lavfi -i "color=c=0xFDD835:s=48x48" -frames:v 1 "files/promo$app-icon.png"; done
ffmpeg -loglevel error -y -f lavfi -i "color=c=0x00897B:s=160x240" -frames:v 1 "files/self-poster.png"
