#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins, for each resource that src/main/res defines, the
number that the R$*.java slices give it. Run from the checkout's root. Never hand-merge public.xml:
run this again. Hand-chosen names for numbers that code once gave as literals go in
src/main/res/values/public_literals.xml (this script leaves those names alone)."""
import os, re, glob, sys
from xml.etree import ElementTree as ET
ids = {}
INT = r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;'
for f in glob.glob('src/main/java/**/R$*.java', recursive=True):
    t = os.path.basename(f)[2:].split('.')[0]
    for m in re.finditer(INT, open(f, encoding='utf-8').read()):
        ids[(t, m.group(1))] = int(m.group(2), 0)
for f in glob.glob('src/main/java/**/R.java', recursive=True):
    for part in re.split(r'class (?=\w+ \{)', open(f, encoding='utf-8').read())[1:]:
        t = part.split()[0]
        for m in re.finditer(INT, part):
            ids[(t, m.group(1))] = int(m.group(2), 0)
# aapt (v1) must give attr the first type, so anim (0x7f01) and attr (0x7f04) cannot be pinned
for k in [k for k in ids if k[0] in ('anim', 'attr', 'styleable')]:
    del ids[k]
defined = set()
VALUE_TYPES = {'string','color','dimen','style','bool','integer','array','string-array','integer-array','plurals','attr','drawable','fraction'}
for d in glob.glob('src/main/res/*'):
    base = os.path.basename(d).split('-')[0]
    for f in glob.glob(d + '/*'):
        name = os.path.basename(f).split('.')[0]
        if base != 'values':
            defined.add((base, name))
        if f.endswith('.xml'):
            try: root = ET.parse(f).getroot()
            except Exception as e: print('skip', f, e, file=sys.stderr); continue
            if base == 'values':
                for el in root.iter():
                    n = el.get('name')
                    if el.tag == 'public' or not n: continue
                    tag = el.tag
                    if tag == 'item' and el.get('type'): tag = el.get('type')
                    if tag in ('string-array','integer-array'): tag = 'array'
                    if tag == 'declare-styleable': continue
                    if tag == 'attr' and n.startswith('android:'): continue
                    if tag in VALUE_TYPES or tag in ('id','anim','layout','menu','raw','xml','mipmap','animator','interpolator','font'):
                        defined.add((tag, n))
            for el in root.iter():
                for v in el.attrib.values():
                    m = re.match(r'@\+id/(\w+)', v)
                    if m: defined.add(('id', m.group(1)))
lit = set()
lf = 'src/main/res/values/public_literals.xml'
if os.path.exists(lf):
    for el in ET.parse(lf).getroot():
        lit.add((el.get('type'), el.get('name')))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Made by pubgen: the numbers that the R$*.java slices give each resource that res defines. -->', '<resources>']
for (t, n) in sorted(defined):
    if (t, n) in ids and (t, n) not in lit:
        if t == 'id': out.append(f'  <item type="id" name="{n}"/>')
        out.append(f'  <public type="{t}" name="{n}" id="0x{ids[(t, n)]:08x}"/>')
out.append('</resources>')
open('src/main/res/values/public.xml', 'w').write('\n'.join(out) + '\n')
print(len(out) - 3, 'pinned')
