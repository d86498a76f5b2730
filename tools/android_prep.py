#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (exec-maven-plugin).

1. Links the source files that the build compiles into target/src-main: the folders (or single files) named by
   -Dsource.folders (relative to src/main/java, "." for all) less the files in -Dsource.excludes.
2. Explodes the AARs that maven-dependency-plugin copied to target/aars/{main,test}: their classes go
   into target/classes or target/test-classes, their res/ (filtered for Debian's aapt) into
   target/android/lib-res.
3. Runs aapt (Debian, -I framework-res.apk) over the app's manifest and res/ plus the libraries' res/:
   R.java for the app and every library package, and the resource apk target/android/resources.ap_.
4. Puts android.R.attr.lStar back into ColorStateListItem and writes Robolectric's test_config.
Usage: android_prep.py BASEDIR PACKAGE "FOLDERS" "EXCLUDES"
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, package = sys.argv[1], sys.argv[2]
folders = sys.argv[3].split() if len(sys.argv) > 3 else ["."]
excludes = set(sys.argv[4].split()) if len(sys.argv) > 4 else set()
target = os.path.join(base, "target")
android = os.path.join(target, "android")
LSTAR = 0x01010647
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def link_sources():
    src = os.path.join(base, "src/main/java")
    out = os.path.join(target, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    for folder in folders:
        walk = [(os.path.dirname(os.path.join(src, folder)), [], [os.path.basename(folder)])] \
            if os.path.isfile(os.path.join(src, folder)) else os.walk(os.path.join(src, folder))
        for root, _, files in walk:
            for f in files:
                path = os.path.join(root, f)
                rel = os.path.relpath(path, src)
                if rel in excludes or not f.endswith((".kt", ".java")):
                    continue
                dest = os.path.join(out, rel)
                if not os.path.exists(dest):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    os.symlink(path, dest)


def explode(kind, classes_dir):
    aars = sorted(glob.glob(os.path.join(target, "aars", kind, "*.aar")))
    stamp = os.path.join(classes_dir, f".aars-{kind}")
    names = "\n".join(os.path.basename(a) for a in aars)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == names)
    pkgs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
            m = re.search(r'package="([^"]+)"', manifest)
            if m:
                pkgs.append(m.group(1))
            if fresh:
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        merge_jar(z.open(entry), classes_dir)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if res:
                out = os.path.join(android, "lib-res", name)
                for e in res:
                    dest = os.path.join(out, e[4:])
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(e)
                    if e.endswith(".xml"):
                        text = data.decode("utf-8")
                        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
                        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
                        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        data = text.encode("utf-8")
                    with open(dest, "wb") as fh:
                        fh.write(data)
    os.makedirs(classes_dir, exist_ok=True)
    with open(stamp, "w") as fh:
        fh.write(names)
    return pkgs


def merge_jar(stream, classes_dir):
    import io
    with zipfile.ZipFile(io.BytesIO(stream.read())) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.startswith("META-INF/") and entry.endswith((".SF", ".RSA", ".DSA")):
                continue
            dest = os.path.join(classes_dir, entry)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = jar.read(entry)
            if entry.startswith("META-INF/services/") and os.path.exists(dest):
                old = open(dest, "rb").read()
                if data not in old:
                    data = old.rstrip(b"\n") + b"\n" + data
            with open(dest, "wb") as fh:
                fh.write(data)


def put_back_lstar(r_java):
    text = open(r_java).read()
    m = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return
    ids = [int(x.strip(), 16) for x in m.group(1).split(",") if x.strip()]
    pos = sorted(ids + [LSTAR]).index(LSTAR)
    ids.insert(pos, LSTAR)
    text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            "
                        + ", ".join("0x%08x" % i for i in ids) + "\n        };")
    def bump(mm):
        v = int(mm.group(2))
        return mm.group(1) + str(v + 1 if v >= pos else v) + ";"
    text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);", bump, text)
    text = text.replace("public static final int ColorStateListItem_alpha",
                        "public static final int ColorStateListItem_android_lStar = %d;\n"
                        "        public static final int ColorStateListItem_alpha" % pos, 1)
    open(r_java, "w").write(text)


def main():
    link_sources()
    shutil.rmtree(os.path.join(android, "lib-res"), ignore_errors=True)
    pkgs = explode("main", os.path.join(target, "classes"))
    pkgs += explode("test", os.path.join(target, "test-classes"))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    manifest = os.path.join(android, "AndroidManifest.xml")
    # Debian's framework-res (API 29) does not know attributes of API 31: aapt gets the manifest without them.
    text = open(os.path.join(base, "src/main/AndroidManifest.xml")).read()
    open(manifest, "w").write(re.sub(r'\s*android:dataExtractionRules="[^"]*"', "", text))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-S", os.path.join(base, "src/main/res")]
    for d in sorted(glob.glob(os.path.join(android, "lib-res", "*"))):
        cmd += ["-S", d]
    cmd += ["-J", gen, "-F", os.path.join(android, "resources.ap_"),
            "--min-sdk-version", "26", "--target-sdk-version", "34",
            "--extra-packages", ":".join(sorted(set(p for p in pkgs if p != package)))]
    open(os.path.join(android, "aapt-command.txt"), "w").write(" ".join(cmd) + "\n")
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed (command in target/android/aapt-command.txt)")
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        put_back_lstar(r)
    cfg = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as fh:
        fh.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={android}/resources.ap_\n"
                 f"android_custom_package={package}\n")


if __name__ == "__main__":
    main()
