#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to TARGET/aars/<scope>/, puts their classes on the
classpath, links the app's and the AARs' resources with aapt into TARGET/asthmadiary.ap_, keeps the library
R.java files (the app's own R.java is the given one) and writes Robolectric's test_config.properties.
Usage: android-resources.py TARGET   (run from the project directory)"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unzip_classes(jar_bytes, dest):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as jar:
        jar.extractall(dest, [n for n in jar.namelist() if not n.startswith('META-INF/MANIFEST')])


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True)
    return set(re.findall(r'android:attr/(\w+)', dump.stdout))


def unpack(aar, dest, classes, known_attrs):
    """Extracts an AAR once, rewrites what aapt v1 rejects in its values and copies its classes to `classes`."""
    if os.path.exists(dest + '/.done'):
        return
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
        for name in z.namelist():
            if name == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', name):
                unzip_classes(z.read(name), classes)
    for values in glob.glob(dest + '/res/values*/*.xml'):
        text = open(values, encoding='utf-8').read()
        fixed = re.sub(r'<id( [^>]*?)/>', r'<item type="id"\1/>', text)
        fixed = re.sub(r'<id( [^>]*)>(.*?)</id>', r'<item type="id"\1>\2</item>', fixed)
        # Attributes newer than the framework-res aapt links against (android:lStar, android:windowSplashScreen*).
        unknown = lambda m: '' if m.group(1) not in known_attrs else m.group(0)
        fixed = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', unknown, fixed)
        fixed = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>', unknown, fixed, flags=re.S)
        if fixed != text:
            open(values, 'w', encoding='utf-8').write(fixed)
    open(dest + '/.done', 'w').close()


res_dirs, packages, known_attrs = [], [], framework_attrs()
for scope_dir in sorted(glob.glob(target + '/aars/*')):
    test = os.path.basename(scope_dir) == 'test'
    for aar in sorted(glob.glob(scope_dir + '/*.aar')):
        dest = target + '/aar/' + os.path.basename(aar)[:-4]
        unpack(aar, dest, target + ('/test-classes' if test else '/classes'), known_attrs)
        if test:
            continue
        if os.path.isdir(dest + '/res') and os.listdir(dest + '/res'):
            res_dirs += ['-S', dest + '/res']
        if os.path.exists(dest + '/R.txt') and os.path.getsize(dest + '/R.txt') > 0:
            manifest = open(dest + '/AndroidManifest.xml', encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

gen = target + '/generated-sources/aapt'
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-S', 'src/main/res', *res_dirs, '-I', FRAMEWORK, '-J', gen,
                '--extra-packages', ':'.join(sorted(set(packages))), '-F', target + '/asthmadiary.ap_'], check=True)

# The app's R.java is given in src/main/java: keep only the library R classes.
r_dir = target + '/generated-sources/r'
shutil.rmtree(r_dir, ignore_errors=True)
shutil.copytree(gen, r_dir)
os.remove(r_dir + '/com/android/asthmadiary/R.java')
os.makedirs(target + '/test-classes/com/android/tools', exist_ok=True)
with open(target + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            f'android_resource_apk={target}/asthmadiary.ap_\n'
            'android_custom_package=com.android.asthmadiary\n')
