#!/usr/bin/env python3
"""Writes stubs/server/data/endpoints.tsv: every Retrofit endpoint of src/main/java with its host
family and the shape of an empty success answer (list, object, none), read off the declared return
type. The server answers an endpoint that has no handler of its own with that empty shape.
Run from the repository root: python3 stubs/server/tools/endpoints.py"""
import re, os, subprocess

ROOT = 'src/main/java'

def classfile(name):
    for dp, dn, fn in os.walk(ROOT):
        for f in fn:
            if f in (name + '.java', name + '.kt'):
                yield os.path.join(dp, f)

def data_shape(cls, seen=0):
    """shape of the data field of a named response class"""
    for f in classfile(cls):
        s = open(f, encoding='utf-8').read()
        m = re.search(r'(?:var|val)\s+data\s*:\s*([\w.<>?, ]+)', s) or \
            re.search(r'([\w.<>, ?]+)\s+data\s*[;=]', s)
        if m:
            t = re.sub(r'^.*\b(public|private|protected|final|static|transient)\s+', '', m.group(1).strip())
            return payload_shape(t.strip())
        if re.search(r'class\s+%s[^{]*extends\s+\w*(List|PagedResult)' % cls, s):
            return 'list'
        return 'none'
    return 'object'

def shape_of(t, seen=0):
    t = t.replace('?', '').strip()
    if seen > 3:
        return 'object'
    m = re.match(r'^(?:[\w.]+\.)?(\w+)\s*(?:<(.*)>)?$', t)
    if not m:
        return 'object'
    name, arg = m.group(1), m.group(2)
    if name in ('List', 'MutableList', 'ArrayList'):
        return 'list'
    if name in ('b', 'Call', 'd', 'd_2', 'Response'):
        return shape_of(arg or 'Object', seen)
    if name in ('String',):
        return 'string'
    if name in ('JsonObject', 'JSONObject', 'Map', 'Object', 'PagedResult', 'T'):
        return 'object'
    if arg is not None and name in ('DataResponse', 'ApiResponse', 'JsonGlobalResult', 'LoansListResponse', 'TopicPage', 'CategoryResponse'):
        if name in ('TopicPage',):
            return 'object'
        if name == 'CategoryResponse' or name == 'LoansListResponse':
            return data_shape(name, seen)
        return payload_shape(arg)
    if name in ('BaseResponse', 'JsonBaseResult'):
        return 'none'
    return data_shape(name, seen)

def payload_shape(t):
    """shape of a wrapper's type argument, which is the data field itself"""
    t = t.replace('?', '').strip()
    m = re.match(r'^(?:[\w.]+\.)?(\w+)', t)
    name = m.group(1) if m else 'Object'
    if name in ('List', 'MutableList', 'ArrayList'):
        return 'list'
    if name == 'String':
        return 'string'
    for f in classfile(name):
        if re.search(r'class\s+%s\b[^{(]*(extends|:)\s*(java\.util\.)?(ArrayList|List|MutableList)\b' % name, open(f, encoding='utf-8').read()):
            return 'list'
    return 'object'

def families(host):
    h = re.sub(r'^https?://', '', host).split('/')[0].lower()
    return h

files = subprocess.check_output(['grep', '-rlE', r'@(GET|POST)', ROOT]).decode().split()
rows = []
for f in sorted(files):
    s = open(f, encoding='utf-8').read()
    m = re.search(r'releaseUrl\s*=\s*"([^"]*)"', s)
    host = families(m.group(1)) if m else '-'
    iface = f[len(ROOT) + 1:]
    for m in re.finditer(r'@(GET|POST)(?:\(\s*"([^"]*)"\s*\))?', s):
        meth, path = m.group(1), m.group(2)
        rest = s[m.end():]
        fm = re.search(r'\bfun\s+(\w+)\s*\(', rest)
        jm = re.search(r'\n\s*(?:public\s+)?(?!fun\b)([\w.]+(?:<[^;{]*?>)?)\s+(\w+)\s*\(', rest)
        if fm and (not jm or fm.start() < jm.start()):
            i = fm.end(); depth = 1
            while depth:
                depth += {'(': 1, ')': -1}.get(rest[i], 0); i += 1
            params = rest[fm.end():i - 1]
            rt = re.match(r'\s*:\s*([^\n{=]+)', rest[i:])
            rtype = rt.group(1).strip() if rt else 'Unit'
            name = fm.group(1)
        elif jm:
            rtype, name = jm.group(1), jm.group(2)
            i = jm.end(); depth = 1
            while depth:
                depth += {'(': 1, ')': -1}.get(rest[i], 0); i += 1
            params = rest[jm.end():i - 1]
        else:
            continue
        names = re.findall(r'@(Query|Field|Part|Header|QueryMap|FieldMap|Url|Body|PartMap)(?:\(\s*"([^"]*)"[^)]*\))?', params)
        pn = ','.join(('%s:%s' % (k, v)) if v else k for k, v in names)
        rows.append((host, meth, path or '@Url', shape_of(rtype), name, pn, rtype, iface))

os.makedirs('stubs/server/data', exist_ok=True)
with open('stubs/server/data/endpoints.tsv', 'w', encoding='utf-8') as o:
    o.write('# host\tmethod\tpath\tempty-shape\tmethod-name\tparameters\treturn-type\tinterface\n')
    for r in rows:
        o.write('\t'.join(r) + '\n')
print(len(rows), 'endpoints')
