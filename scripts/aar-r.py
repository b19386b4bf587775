#!/usr/bin/env python3
"""Writes the R class of each AAR's package from its R.txt (no Gradle here to do it), so that library code
that names its own resource ids (view tags, attributes) loads. Usage: aar-r.py <dir of .aar> <out dir>"""
import os, re, sys, zipfile

aars, out = sys.argv[1], sys.argv[2]
next_id = 0x7f0f0000
for name in sorted(os.listdir(aars)):
    if not name.endswith('.aar'):
        continue
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        if 'R.txt' not in aar.namelist():
            continue
        symbols = aar.read('R.txt').decode('utf-8').splitlines()
        package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode('utf-8')).group(1)
    if not symbols:
        continue
    classes = {}
    for line in symbols:
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        jtype, kind, field, value = parts
        if kind == 'id' and value == '0x0':
            # a library's R.txt leaves its ids at 0; a view tag key must be an application id (0x7f......)
            next_id += 1
            value = hex(next_id)
        classes.setdefault(kind, []).append('\t\tpublic static %s %s = %s;\n' % (jtype, field, value.replace('{', 'new int[] {')))
    path = os.path.join(out, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as java:
        java.write('package %s;\n\npublic final class R {\n' % package)
        for kind in sorted(classes):
            java.write('\tpublic static final class %s {\n%s\t}\n' % (kind, ''.join(classes[kind])))
        java.write('}\n')
