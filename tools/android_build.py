#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by exec-maven-plugin.

  android_build.py main <basedir>   stage sources, unpack AARs, merge the manifest, run aapt, write R
  android_build.py test <basedir>   unpack the test-only AARs and write Robolectric's test_config

Debian's aapt (v1) compiles the app's res with every AAR's res against Debian's framework-res.apk.
"""
import os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

PKG = "com.melnolor.firestream"
EXTRA_R_PACKAGES = ["com.melnolor.firestream.streamcore"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def read_list(path):
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().replace("\n", os.pathsep).split(os.pathsep) if p.strip()]


def not_yet_built(base):
    """The pom's <notYetBuilt> property: first-commit sources that do not compile yet."""
    pom = open(os.path.join(base, "pom.xml")).read()
    m = re.search(r"<notYetBuilt>(.*?)</notYetBuilt>", pom, re.S)
    return {l.strip() for l in (m.group(1) if m else "").splitlines() if l.strip()}


def stage_sources(base, target):
    """Copies src/main/java without the files on the not-yet-built list."""
    skip = not_yet_built(base)
    src = os.path.join(base, "src/main/java")
    out = os.path.join(target, "staged-src")
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), base)
            if rel in skip:
                continue
            dst = os.path.join(out, os.path.relpath(os.path.join(root, f), src))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(os.path.join(root, f), dst)
    missing = [p for p in skip if not os.path.exists(os.path.join(base, p))]
    if missing:
        sys.exit("notYetBuilt names files that do not exist: " + ", ".join(sorted(missing)))


# The support-library names that some older AARs (heap-android-client) still use, mapped to their
# androidx names, as the Android Gradle plugin's jetifier does.
JETIFIER = {
    "android/support/design/widget/TabLayout": "com/google/android/material/tabs/TabLayout",
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
    "android/support/v4/app/FragmentActivity": "androidx/fragment/app/FragmentActivity",
    "android/support/v4/view/PagerAdapter": "androidx/viewpager/widget/PagerAdapter",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v7/app/AlertDialog": "androidx/appcompat/app/AlertDialog",
}
JETIFIER_RE = re.compile(("(" + "|".join(map(re.escape, JETIFIER)) + r")(?=[;$<.]|$)").encode())


def jetify(data):
    """Rewrites the class file's UTF8 constants that name a support-library class."""
    if b"android/support/" not in data:
        return data
    count = int.from_bytes(data[8:10], "big")
    out, i, n = bytearray(data[:10]), 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = JETIFIER_RE.sub(lambda m: JETIFIER[m.group(1).decode()].encode(), data[i + 3:i + 3 + length])
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            n += 1 if tag in (5, 6) else 0
        n += 1
    return bytes(out + data[i:])


def unpack_aar(aar, dest, classes_out):
    name = os.path.basename(aar)[:-4]
    d = os.path.join(dest, name)
    stamp = os.path.join(d, ".stamp")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        open(stamp, "w").close()
    jars = [os.path.join(d, "classes.jar")]
    libs = os.path.join(d, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if info.filename.startswith("META-INF/") and not info.filename.startswith("META-INF/services"):
                        continue
                    if info.filename.endswith("module-info.class"):
                        continue
                    if info.filename.endswith(".class"):
                        path = os.path.join(classes_out, info.filename)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as f:
                            f.write(jetify(z.read(info)))
                    elif not info.is_dir():
                        z.extract(info, classes_out)
    return d


# ---- aapt v1 cannot read some aapt2 syntax: rewrite a staged copy of each library's res ----

def version_of(dirname):
    m = re.search(r"-v(\d+)(?:-|$)", dirname)
    return int(m.group(1)) if m else 0


def rewrite_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", r"<attr \1", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([\d.]+%p?)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace("android:lStar", "lStar")
    return text


def expand_macros(text):
    macros = dict(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", text))
    text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    return text, macros


def declare_ids_in_order(text):
    """aapt v1 wants an id declared (@+id) before a plain @id reference in the same file."""
    seen = set()

    def fix(m):
        plus, name = m.group(1), m.group(2)
        first = name not in seen
        seen.add(name)
        return "@+id/" + name if first and not plus else m.group(0)
    return re.sub(r"@(\+?)id/([\w.]+)", fix, text)


def stage_res(res_dir, out_dir, macros):
    for d in sorted(os.listdir(res_dir)):
        if version_of(d) > 30:
            continue
        src = os.path.join(res_dir, d)
        for f in os.listdir(src):
            path = os.path.join(src, f)
            dst_dir = os.path.join(out_dir, d)
            os.makedirs(dst_dir, exist_ok=True)
            if f.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                if d.startswith("values"):
                    text, m = expand_macros(text)
                    macros.update(m)
                    text = rewrite_values(text)
                else:
                    text = text.replace("android:lStar", "app:lStar")
                    if "app:lStar" in text and "xmlns:app" not in text:
                        text = re.sub(r"(<\w[\w.]*)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"',
                                      text, count=1)
                    text = declare_ids_in_order(text)
                open(os.path.join(dst_dir, f), "w", encoding="utf-8").write(text)
            else:
                shutil.copy2(path, os.path.join(dst_dir, f))


def apply_macros(out_dir, macros):
    if not macros:
        return
    for root, _, files in os.walk(out_dir):
        for f in files:
            if f.endswith(".xml"):
                p = os.path.join(root, f)
                text = open(p, encoding="utf-8").read()
                new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)


# ---- manifest: the app's, with each library's components and permissions merged in ----

def merge_manifest(app_manifest, lib_dirs, out):
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    key = "{%s}name" % ANDROID_NS
    have = {(e.tag, e.get(key)) for e in list(root) + list(app)}
    for d in lib_dirs:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        text = open(m, encoding="utf-8").read().replace("${applicationId}", PKG)
        lib = ET.fromstring(text)
        for e in lib:
            if e.tag in ("uses-permission",) and (e.tag, e.get(key)) not in have:
                root.insert(0, e)
                have.add((e.tag, e.get(key)))
        la = lib.find("application")
        if la is None:
            continue
        for e in la:
            k = (e.tag, e.get(key))
            if k in have:
                existing = [x for x in app if (x.tag, x.get(key)) == k]
                if existing:  # e.g. androidx.startup, Firebase components: keep every library's meta-data
                    names = {x.get(key) for x in existing[0]}
                    for md in e:
                        if md.get(key) not in names:
                            existing[0].append(md)
                continue
            have.add(k)
            app.append(e)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    tree.write(out, encoding="utf-8", xml_declaration=True)


# ---- R classes ----

def parse_r_txt(path):
    entries = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries.append(parts)  # kind, type, name, value
    return entries


def write_r(package, entries, final, out_root):
    """Writes package.R holding the symbols of entries with the app's final values."""
    by_type = {}
    for kind, typ, name, _ in entries:
        key = (typ, name)
        # the staged res turned android:lStar into lStar: a library's android_lStar index is lStar's
        if key not in final and name.endswith("_android_lStar"):
            key = (typ, name[:-len("_android_lStar")] + "_lStar")
        if key in final:
            by_type.setdefault(typ, {})[name] = (kind, final[key])
    if "xml" in by_type:  # aapt v1 has no navigation type: graphs live in res/xml
        by_type.setdefault("navigation", {}).update(by_type["xml"])
    lines = ["package %s;" % package, "", "public final class R {"]
    for typ in sorted(by_type):
        lines.append("  public static final class %s {" % typ)
        for name, (kind, value) in sorted(by_type[typ].items()):
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    d = os.path.join(out_root, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")


def lib_package(d):
    m = os.path.join(d, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    return ET.parse(m).getroot().get("package")


def main_step(base):
    target = os.path.join(base, "target")
    stage_sources(base, target)
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    aars = read_list(os.path.join(target, "aars-main.txt"))
    lib_dirs = [unpack_aar(a, os.path.join(target, "aars"), classes) for a in aars]

    staged = os.path.join(target, "res-staged")
    shutil.rmtree(staged, ignore_errors=True)
    res_args, macros = [], {}
    for d in lib_dirs:
        r = os.path.join(d, "res")
        if os.path.isdir(r) and os.listdir(r):
            out = os.path.join(staged, os.path.basename(d))
            stage_res(r, out, macros)
            res_args.append(out)
    apply_macros(staged, macros)

    manifest = os.path.join(target, "merged", "AndroidManifest.xml")
    merge_manifest(os.path.join(base, "src/main/AndroidManifest.xml"), lib_dirs, manifest)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(target, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    assets = os.path.join(base, "src/main/assets")
    # Debian's framework-res is API 29: aapt knows none of the API 30+ foregroundServiceType names
    # (camera, microphone). Its copy of the manifest leaves them out; Robolectric reads the merged one.
    aapt_manifest = os.path.join(target, "merged", "aapt", "AndroidManifest.xml")
    os.makedirs(os.path.dirname(aapt_manifest), exist_ok=True)
    open(aapt_manifest, "w", encoding="utf-8").write(
        re.sub(r'\s+android:foregroundServiceType="[^"]*"', "", open(manifest, encoding="utf-8").read()))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "21", "--target-sdk-version", "34",
           "-M", aapt_manifest, "-I", FRAMEWORK, "-S", os.path.join(base, "src/main/res")]
    for r in res_args:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", symbols, "-F", apk]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit("aapt failed")

    app_entries = parse_r_txt(os.path.join(symbols, "R.txt"))
    final = {(typ, name): value for _, typ, name, value in app_entries}
    os.remove(os.path.join(gen, *PKG.split("."), "R.java"))
    write_r(PKG, app_entries, final, gen)
    for extra in EXTRA_R_PACKAGES:
        write_r(extra, app_entries, final, gen)
    for d in lib_dirs:
        pkg, rtxt = lib_package(d), os.path.join(d, "R.txt")
        if pkg and pkg != PKG and os.path.exists(rtxt):
            write_r(pkg, parse_r_txt(rtxt), final, gen)


def test_step(base):
    target = os.path.join(base, "target")
    tc = os.path.join(target, "test-classes")
    main_aars = {os.path.basename(a) for a in read_list(os.path.join(target, "aars-main.txt"))}
    for a in read_list(os.path.join(target, "aars-test.txt")):
        if os.path.basename(a) not in main_aars:
            unpack_aar(a, os.path.join(target, "aars"), tc)
    cfg = os.path.join(tc, "com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    assets = os.path.join(base, "src/main/assets")
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(target, "merged", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % PKG)


if __name__ == "__main__":
    {"main": main_step, "test": test_step}[sys.argv[1]](os.path.abspath(sys.argv[2]))
