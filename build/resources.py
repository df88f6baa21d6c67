#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs, pins every resource id to the committed R.java,
runs Debian's aapt and writes Robolectric's test_config.properties.

usage: resources.py <project dir> <build dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_aar(aar, into, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(into, name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jar = os.path.join(out, 'classes.jar')
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if not entry.startswith('META-INF/'):
                    z.extract(entry, classes_dir)
    return out


def r_java(path):
    """type -> {field name: id} from the committed R.java."""
    result, current = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'public static final class (\w+)', line)
        if m:
            current = result.setdefault(m.group(1), {})
            continue
        m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and current is not None:
            current[m.group(1)] = '0x%08x' % int(m.group(2), 0)
    return result


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'integer': 'integer', 'bool': 'bool', 'plurals': 'plurals', 'string-array': 'array',
              'integer-array': 'array', 'array': 'array', 'drawable': 'drawable', 'fraction': 'fraction'}


def defined(res_dir):
    """(type, field name) pairs the resources define."""
    found = set()
    for folder in sorted(os.listdir(res_dir)):
        kind = folder.split('-')[0]
        for f in sorted(glob.glob(os.path.join(res_dir, folder, '*'))):
            base = os.path.basename(f)
            if kind != 'values':
                found.add((kind, base.split('.')[0]))
                continue
            root = ET.parse(f).getroot()
            for el in root:
                name = el.get('name')
                if el.tag == 'item' and el.get('type'):
                    found.add((el.get('type'), name.replace('.', '_')))
                elif el.tag == 'declare-styleable':
                    for attr in el.iter('attr'):
                        if ':' not in attr.get('name'):
                            found.add(('attr', attr.get('name')))
                elif el.tag in VALUE_TAGS and name:
                    found.add((VALUE_TAGS[el.tag], name.replace('.', '_')))
    return found


def resource_names(res_dir):
    """field name -> real resource name (styles keep their dots)."""
    names = {}
    for f in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        for el in ET.parse(f).getroot():
            if el.get('name'):
                names[(el.tag, el.get('name').replace('.', '_'))] = el.get('name')
    return names


def main():
    project, target = sys.argv[1], sys.argv[2]
    main_dir = os.path.join(project, 'src', 'main')
    res = os.path.join(main_dir, 'res')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)

    aar_res, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
        out = unpack_aar(aar, os.path.join(target, 'aar-unpacked'), classes)
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            aar_res.append(os.path.join(out, 'res'))
            packages.append(ET.parse(os.path.join(out, 'AndroidManifest.xml')).getroot().get('package'))
    for aar in sorted(glob.glob(os.path.join(target, 'test-aars', '*.aar'))):
        unpack_aar(aar, os.path.join(target, 'aar-unpacked'), test_classes)

    # Pin every resource that both the resources define and R.java names to R.java's id.
    pinned = os.path.join(target, 'pinned-res')
    shutil.rmtree(pinned, ignore_errors=True)
    os.makedirs(os.path.join(pinned, 'values'))
    r = r_java(os.path.join(main_dir, 'java', 'com', 'dalmenix', 'app', 'R.java'))
    have = defined(res) if os.path.isdir(res) else set()
    names = resource_names(res) if os.path.isdir(res) else {}
    ids = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    public = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for name in sorted(r.get('id', {})):
        ids.append('    <item type="id" name="%s"/>' % name)
        have.add(('id', name))
    for kind, fields in sorted(r.items()):
        if kind == 'styleable':
            continue
        for field, rid in sorted(fields.items()):
            if (kind, field) not in have:
                continue
            real = names.get((kind, field), field) if kind == 'style' else field
            public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, real, rid))
    ids.append('</resources>')
    public.append('</resources>')
    open(os.path.join(pinned, 'values', 'ids.xml'), 'w').write('\n'.join(ids) + '\n')
    open(os.path.join(pinned, 'values', 'public.xml'), 'w').write('\n'.join(public) + '\n')

    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(main_dir, 'AndroidManifest.xml')]
    if os.path.isdir(res):
        cmd += ['-S', res]
    cmd += ['-S', pinned]
    for d in aar_res:
        cmd += ['-S', d]
    assets = os.path.join(main_dir, 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'), '-J', gen]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    # The committed R.java stays the app's R.
    os.remove(os.path.join(gen, 'com', 'dalmenix', 'app', 'R.java'))

    tools = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
        f.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(main_dir, 'AndroidManifest.xml')))
        f.write('android_custom_package=com.dalmenix.app\n')


if __name__ == '__main__':
    main()
