#!/usr/bin/env bash
# Makes the game's placeholder resources: PNGs in src/main/res/drawable-nodpi, short tones in
# src/main/res/raw and the two fonts in src/main/assets. Nothing is drawn by hand or fetched.
# Needs ImageMagick's convert, sox, fonts-dejavu-core and fonts-liberation
# (Debian: imagemagick sox fonts-dejavu-core fonts-liberation).
# Run from anywhere: bash tools/make_art.sh   (it rewrites every file it makes).
#
# Image names are the names the code looks up, lower-cased (the loader maps "StartBtn" to
# startbtn.png), plus a few that only the layouts use (btn_*, win_label).
set -euo pipefail

ROOT=$(cd "$(dirname "$0")/.." && pwd)
D=$ROOT/src/main/res/drawable-nodpi
RAW=$ROOT/src/main/res/raw
ASSETS=$ROOT/src/main/assets
FONTDIR=${FONTDIR:-/usr/share/fonts/truetype/dejavu}
BOLD=$FONTDIR/DejaVuSans-Bold.ttf
CONVERT=${CONVERT:-convert}
mkdir -p "$D" "$RAW" "$ASSETS"

# No time stamps or comments in the PNGs, so a rerun gives the same bytes.
OUT=(-strip -define png:exclude-chunk=date,time)
INK="#1a1a1a"     # dark text / outline
LINE="#333333"

# png NAME: the output argument for image NAME, lower-cased as the loader looks it up.
png() { echo "PNG32:$D/$(echo "$1" | tr 'A-Z' 'a-z').png"; }

# textlayer W H COLOUR TEXT: prints, one per line, the convert arguments of a text layer that
# fills W x H (ImageMagick picks the point size); textargs also lays it on the image's centre.
# Read them with mapfile -t t < <(textargs ...) and pass "${t[@]}".
textlayer() {
  printf '%s\n' "(" -background none -fill "$3" -stroke none -font "$BOLD" -size "${1}x${2}" \
    -gravity center "label:$4" ")"
}
textargs() { textlayer "$@"; printf '%s\n' -gravity center -compose over -composite; }

# button NAME W H FILL TEXTCOLOUR "TEXT": rounded rectangle carrying its word.
button() {
  local n=$1 w=$2 h=$3 fill=$4 tc=$5 text=$6 r=$(( $3 / 4 ))
  local -a t; mapfile -t t < <(textargs $((w * 82 / 100)) $((h * 62 / 100)) "$tc" "$text")
  $CONVERT -size "${w}x${h}" xc:none -fill "$fill" -stroke "$LINE" -strokewidth 3 \
    -draw "roundrectangle 2,2 $((w - 3)),$((h - 3)) $r,$r" "${t[@]}" "${OUT[@]}" "$(png "$n")"
}

# roundbtn NAME SIZE FILL TEXTCOLOUR "TEXT": disc carrying its word (\n splits lines).
roundbtn() {
  local n=$1 s=$2 fill=$3 tc=$4 text=$5 c=$(( $2 / 2 ))
  local -a t; mapfile -t t < <(textargs $((s * 64 / 100)) $((s * 50 / 100)) "$tc" "$text")
  $CONVERT -size "${s}x${s}" xc:none -fill "$fill" -stroke "$LINE" -strokewidth 3 \
    -draw "circle $c,$c $c,3" "${t[@]}" "${OUT[@]}" "$(png "$n")"
}

# panel NAME W H FILL [extra -draw primitives...]: plain rounded board (the code draws on it).
panel() {
  local n=$1 w=$2 h=$3 fill=$4; shift 4
  local r=$(( (h < w ? h : w) / 5 ))
  $CONVERT -size "${w}x${h}" xc:none -fill "$fill" -stroke "$LINE" -strokewidth 2 \
    -draw "roundrectangle 1,1 $((w - 2)),$((h - 2)) $r,$r" "$@" "${OUT[@]}" "$(png "$n")"
}

# background NAME COLOUR SHAPECOLOUR: 180x320 screen fill with one soft disc (scaled up in game).
background() {
  $CONVERT -size 180x320 "xc:$2" -fill "$3" -stroke none -draw "circle 90,170 90,60" \
    "${OUT[@]}" "$(png "$1")"
}

# Polygon points for a 5-point star in a box of SIZE at offset OX,OY.
starpts() { # SIZE OX OY
  awk -v s="$1" -v ox="$2" -v oy="$3" 'BEGIN{ pi=atan2(0,-1); c=s/2; R=s*0.47; r=R*0.45; p="";
    for(i=0;i<10;i++){ a=-pi/2+i*pi/5; rr=(i%2==0)?R:r;
      p=p sprintf("%.1f,%.1f ", ox+c+rr*cos(a), oy+c+0.04*s+rr*sin(a)); } print p }'
}
# Lightning bolt in a box of SIZE at offset OX,OY.
boltpts() {
  awk -v s="$1" -v ox="$2" -v oy="$3" 'BEGIN{ n=split("0.60,0.03 0.18,0.56 0.46,0.56 0.36,0.97 0.82,0.40 0.54,0.40 0.70,0.03",P," ");
    p=""; for(i=1;i<=n;i++){ split(P[i],q,","); p=p sprintf("%.1f,%.1f ", ox+q[1]*s, oy+q[2]*s) } print p }'
}
# Diamond (gem) in a box of SIZE at offset OX,OY.
gempts() {
  awk -v s="$1" -v ox="$2" -v oy="$3" 'BEGIN{ n=split("0.22,0.15 0.78,0.15 0.97,0.40 0.50,0.95 0.03,0.40",P," ");
    p=""; for(i=1;i<=n;i++){ split(P[i],q,","); p=p sprintf("%.1f,%.1f ", ox+q[1]*s, oy+q[2]*s) } print p }'
}

star() { # NAME SIZE FILL OUTLINE
  $CONVERT -size "${2}x${2}" xc:none -fill "$3" -stroke "$4" -strokewidth 3 \
    -draw "polygon $(starpts "$2" 0 0)" "${OUT[@]}" "$(png "$1")"
}

lock() { # NAME SIZE BODY SHACKLE
  local s=$2
  $CONVERT -size "${s}x${s}" xc:none -fill none -stroke "$4" -strokewidth $((s / 9)) \
    -draw "arc $((s * 30 / 100)),$((s * 12 / 100)) $((s * 70 / 100)),$((s * 62 / 100)) 180,360" \
    -draw "line $((s * 30 / 100)),$((s * 37 / 100)) $((s * 30 / 100)),$((s * 50 / 100))" \
    -draw "line $((s * 70 / 100)),$((s * 37 / 100)) $((s * 70 / 100)),$((s * 50 / 100))" \
    -fill "$3" -stroke "$LINE" -strokewidth 2 \
    -draw "roundrectangle $((s * 18 / 100)),$((s * 45 / 100)) $((s * 82 / 100)),$((s * 92 / 100)) 6,6" \
    -fill "$LINE" -stroke none -draw "circle $((s / 2)),$((s * 64 / 100)) $((s / 2)),$((s * 58 / 100))" \
    -draw "rectangle $((s * 47 / 100)),$((s * 64 / 100)) $((s * 53 / 100)),$((s * 80 / 100))" \
    "${OUT[@]}" "$(png "$1")"
}

arrow() { # NAME SIZE FILL left|right
  local s=$2 p
  if [ "$4" = left ]; then p="$((s * 85 / 100)),$((s * 8 / 100)) $((s * 12 / 100)),$((s / 2)) $((s * 85 / 100)),$((s * 92 / 100))"
  else p="$((s * 15 / 100)),$((s * 8 / 100)) $((s * 88 / 100)),$((s / 2)) $((s * 15 / 100)),$((s * 92 / 100))"; fi
  $CONVERT -size "${s}x${s}" xc:none -fill "$3" -stroke "$LINE" -strokewidth 3 -draw "polygon $p" \
    "${OUT[@]}" "$(png "$1")"
}

# operator NAME FILL GLYPH: disc with a white operator sign (shown 40x40 between pictures).
operator() {
  local -a t; mapfile -t t < <(textargs 50 50 white "$3")
  $CONVERT -size 64x64 xc:none -fill "$2" -stroke "$LINE" -strokewidth 2 -draw "circle 32,32 32,2" \
    "${t[@]}" "${OUT[@]}" "$(png "$1")"
}

# ---------------------------------------------------------------- main menu (BeginScene)
background bgBegin "#e3f2fd" "#bbdefb"
button StartBtn 205 48 "#66bb6a" "$INK" "START"
button QuizBtn 169 38 "#ffca28" "$INK" "QUIZ"
button FaceBtn 114 41 "#3b5998" white "FACEBOOK"

# ---------------------------------------------------------------- quiz menu (CreateMenuScene)
background bgQuiz "#f3e5f5" "#e1bee7"
button Manualbtn 169 38 "#4fc3f7" "$INK" "MANUAL"
button Autobtn 169 38 "#ffb74d" "$INK" "AUTO"
button Backtomain 102 68 "#ef9a9a" "$INK" "BACK"

# ---------------------------------------------------------------- level select (LevelSelectScene)
# Pages 1-3 draw their stage numbers in black, pages 4-5 in white: light and dark tiles.
i=1
for spec in "#e8f5e9 #c8e6c9 #81c784" "#e3f2fd #bbdefb #64b5f6" "#fff3e0 #ffe0b2 #ffb74d" \
            "#ede7f6 #d1c4e9 #5e35b1" "#fbe9e7 #ffccbc #c62828"; do
  set -- $spec
  background "bgs$i" "$1" "$2"
  panel "sground$i" 68 68 "$3"
  mapfile -t t < <(textargs 160 70 "$INK" "MODE $i")
  $CONVERT -size 176x88 xc:none -fill "$2" -stroke "$LINE" -strokewidth 3 \
    -draw "roundrectangle 2,2 173,85 20,20" "${t[@]}" "${OUT[@]}" "$(png "modetext$i")"
  i=$((i + 1))
done
button homeBtn 101 75 "#aed581" "$INK" "HOME"
panel showenergy 121 54 "#f1f8e9" -fill "#fdd835" -stroke "$LINE" -strokewidth 2 -draw "polygon $(boltpts 46 6 4)"
panel showdiamond 121 54 "#e1f5fe" -fill "#29b6f6" -stroke "$LINE" -strokewidth 2 -draw "polygon $(gempts 44 8 5)"
arrow leftmode1 58 "#ff9800" left
arrow rightmode1 58 "#ff9800" right
arrow leftmode5 58 "#fff59d" left
arrow rightmode5 58 "#fff59d" right
roundbtn onSound 72 "#66bb6a" "$INK" 'SOUND\nON'
roundbtn offSound 72 "#9e9e9e" "#b71c1c" 'SOUND\nOFF'
button FDbtn 113 51 "#4fc3f7" "$INK" "+DIAMOND"
button FEbtn 113 51 "#fdd835" "$INK" "+ENERGY"
star Star 48 "#ffd600" "#8d6e00"
lock stagelock 64 "#616161" "#424242"
lock stagelock5 64 "#fafafa" "#e0e0e0"

# ---------------------------------------------------------------- stage (StageScene)
background bgPlay "#fffde7" "#fff9c4"
panel stagebg 148 35 "#fff59d"
panel diamondbg 101 24 "#e1f5fe" -fill "#29b6f6" -stroke "$LINE" -strokewidth 1 -draw "polygon $(gempts 20 4 2)"
$CONVERT -size 60x60 xc:none -fill "#ffffff" -stroke "$LINE" -strokewidth 3 -draw "circle 30,30 30,3" \
  -stroke "$LINE" -strokewidth 3 -draw "line 30,30 30,12" -draw "line 30,30 43,30" "${OUT[@]}" "$(png timeinplay)"
$CONVERT -size 60x60 xc:none -fill "#ff5252" -stroke "#b71c1c" -strokewidth 3 -draw "circle 30,30 30,3" \
  -stroke white -strokewidth 3 -draw "line 30,30 30,12" -draw "line 30,30 43,30" "${OUT[@]}" "$(png time_red)"
panel answerbg 207 87 "#ffffff"
roundbtn usere 60 "#ce93d8" "$INK" "NEW"
roundbtn usestop 60 "#90caf9" "$INK" "STOP"
roundbtn usedefend 60 "#a5d6a7" "$INK" "SHIELD"
roundbtn answerbutton 94 "#ffca28" "$INK" "CHECK"

# ---------------------------------------------------------------- quiz maker (PlayScene, MathQuizScene)
mapfile -t t < <(textargs 320 70 "#0d47a1" "BRAIN RELEX")
$CONVERT -size 360x110 xc:none -fill "#ffecb3" -stroke "$LINE" -strokewidth 3 \
  -draw "roundrectangle 2,2 357,107 30,30" "${t[@]}" "${OUT[@]}" "$(png logo)"
panel bgquizm 168 207 "#ffffff"
panel bg_aquiz 168 178 "#fafafa"
panel value_board 204 76 "#fff8e1"
button finish_button 123 52 "#66bb6a" "$INK" "FINISH"
button back_button 113 48 "#ef9a9a" "$INK" "BACK"
roundbtn ok_button 64 "#4fc3f7" "$INK" "OK"
roundbtn auto_bg_button 70 "#ffb74d" "$INK" "BG"
roundbtn auto_quiz_button 96 "#ba68c8" "$INK" 'AUTO\nQUIZ'
operator plus "#43a047" "+"
operator minus "#e53935" "−"
operator multiply "#1e88e5" "×"
operator divide "#8e24aa" "÷"
# bg1..bg13: backgrounds picked by number; hues 27 degrees apart, pale.
for n in $(seq 1 13); do
  h=$(( (n - 1) * 360 / 13 ))
  background "bg$n" "hsl($h,60%,88%)" "hsl($h,60%,80%)"
done

# ---------------------------------------------------------------- pictures pic_0..pic_99
# Plain solid shapes with no digits or words (the game is about the values they stand for):
# ten shapes by the last digit, ten colours shifted by the tens, so no two are alike and
# neighbouring numbers differ in both shape and colour.
COLOURS=("#e53935" "#fb8c00" "#fdd835" "#43a047" "#00897b" "#1e88e5" "#8e24aa" "#ec407a" "#6d4c41" "#9e9e9e")
SHAPES=("circle 48,48 48,4" "roundrectangle 8,8 87,87 10,10" "polygon 48,4 92,88 4,88"
  "polygon 4,8 92,8 48,92" "polygon 48,2 94,48 48,94 2,48"
  "polygon 48,3 91,34 74,88 22,88 5,34" "polygon 27,6 69,6 91,48 69,90 27,90 5,48"
  "polygon $(starpts 92 2 0)" "polygon 34,4 62,4 62,34 92,34 92,62 62,62 62,92 34,92 34,62 4,62 4,34 34,34"
  "polygon 48,2 59,37 94,48 59,59 48,94 37,59 2,48 37,37")
for n in $(seq 0 99); do
  $CONVERT -size 96x96 xc:none -fill "${COLOURS[$(( (n % 10 + n / 10) % 10 ))]}" -stroke "#111111" \
    -strokewidth 3 -draw "${SHAPES[$(( n % 10 ))]}" "${OUT[@]}" "$(png "pic_$n")"
done

# ---------------------------------------------------------------- dialogs and activities (R.drawable)
star starselect 64 "#ffd600" "#8d6e00"
star starno 64 "#e0e0e0" "#9e9e9e"
button playbutton 150 60 "#66bb6a" "$INK" "PLAY"
button noenergybutton 150 60 "#bdbdbd" "#b71c1c" "NO ENERGY"
mapfile -t t < <(textlayer 260 50 "$INK" "FREE ENERGY")
$CONVERT -size 300x200 xc:none -fill "#fff59d" -stroke "$LINE" -strokewidth 3 -draw "roundrectangle 2,2 297,197 24,24" \
  -fill "#fdd835" -stroke "$LINE" -strokewidth 3 -draw "polygon $(boltpts 110 95 10)" \
  "${t[@]}" -gravity south -geometry +0+12 -compose over -composite \
  "${OUT[@]}" "$(png freeenergy)"
mapfile -t t < <(textlayer 260 50 "$INK" "FREE DIAMOND")
$CONVERT -size 300x200 xc:none -fill "#b3e5fc" -stroke "$LINE" -strokewidth 3 -draw "roundrectangle 2,2 297,197 24,24" \
  -fill "#29b6f6" -stroke "$LINE" -strokewidth 3 -draw "polygon $(gempts 110 95 12)" \
  "${t[@]}" -gravity south -geometry +0+12 -compose over -composite \
  "${OUT[@]}" "$(png freediamond)"
# Only the layouts show these.
button btn_replay 120 50 "#ffb74d" "$INK" "REPLAY"
button btn_list 120 50 "#aed581" "$INK" "LIST"
button btn_next 120 50 "#66bb6a" "$INK" "NEXT"
button btn_share 120 50 "#4fc3f7" "$INK" "SHARE"
button win_label 207 87 "#ffca28" "$INK" "CLOSE"

# ---------------------------------------------------------------- fonts
# arabica.ttf is narrow: totals sit close to their "=" and the answer hint in its box.
cp "${NARROWDIR:-/usr/share/fonts/truetype/liberation}/LiberationSansNarrow-Bold.ttf" "$ASSETS/arabica.ttf"
cp "$FONTDIR/DejaVuSans.ttf" "$ASSETS/fontnormal.ttf"

# ---------------------------------------------------------------- sounds (8 kHz, mono, 8-bit)
SOX=(sox -q -V1 -R -n -r 8000 -c 1 -b 8 -e unsigned-integer)
tone() { "${SOX[@]}" "$RAW/$1" synth "${@:2}"; }
tone click.wav 0.05 square 1200 fade 0 0.05 0.03 vol 0.5
tone correct.wav 0.35 sine 660-1320 fade 0 0.35 0.1 vol 0.7
tone wrong.wav 0.4 square 220-110 fade 0 0.4 0.1 vol 0.5
tone shield.wav 0.4 sine 300-900 tremolo 20 60 fade 0 0.4 0.1 vol 0.6
tone item.wav 0.2 triangle 880 fade 0 0.2 0.08 vol 0.7
tone dialog.wav 0.15 sine 990 fade 0 0.15 0.05 vol 0.6
# Music: eight 0.25 s notes (2 s), each faded in and out so the loop point does not click.
music() { # FILE WAVE NOTES...
  local f=$1 wave=$2 tmp; shift 2
  tmp=$(mktemp -d); local k=0 parts=()
  for note in "$@"; do
    "${SOX[@]}" "$tmp/$k.wav" synth 0.25 "$wave" "$note" fade 0.01 0.25 0.06 vol 0.5
    parts+=("$tmp/$k.wav"); k=$((k + 1))
  done
  sox -q -V1 -R "${parts[@]}" -r 8000 -c 1 -b 8 -e unsigned-integer "$RAW/$f"
  rm -rf "$tmp"
}
music menu_music.wav triangle C4 E4 G4 E4 F4 A4 G4 E4
music stage_music.wav square A3 C4 E4 C4 D4 F4 E4 C4

echo "made $(ls "$D" | wc -l) images, $(ls "$RAW" | wc -l) sounds, $(ls "$ASSETS" | wc -l) fonts"
