#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/aar-classes and target/classes (javac and the tests see them there), their res/ folders and packages go to aapt,
# which writes R for the app and each library and packs target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-classes $T/aar-x $T/generated-sources/r src/main/assets
res_args=()
pkgs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/aar-classes
        touch "$dir"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')")
done
cp -r $T/aar-classes/. $T/classes/
# Assets: src/main/assets, plus each database that ships as SQL in src/main/sql (name.sql
# becomes the asset name.db).
mkdir -p $T/assets
cp -r src/main/assets/. $T/assets/
for sql in src/main/sql/*.sql; do
    [ -f "$sql" ] || continue
    db=$T/assets/$(basename "$sql" .sql).db
    if [ ! -f "$db" ] || [ "$sql" -nt "$db" ]; then
        rm -f "$db"; sqlite3 "$db" < "$sql"
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$extra"
