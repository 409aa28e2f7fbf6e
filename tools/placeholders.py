#!/usr/bin/env python3
"""Writes a plain placeholder PNG (one solid shape) for each drawable and mipmap that the Java code
names and res/ lacks. States are told apart by colour: on/selected/checked pink, off/un- grey;
backgrounds are light so that text stays readable. Run from the project's root; no art is drawn."""
import colorsys, hashlib, os, re, struct, sys, zlib

def png(path, w, h, rgb, circle):
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

def look(name):
    hue = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535
    off = re.search(r'(_off|_un(_|$)|_false|uncheck|unselect|unfocused|_un_else|_nor)', name)
    on = re.search(r'(_on(_|$)|_true|checked|selected|focused|_select$|_red$|_pre$)', name)
    if off:
        rgb = (200, 200, 200)
    elif on:
        rgb = (255, 106, 136)
    elif re.search(r'(bg|border|solid|radius|style|select)', name):
        rgb = tuple(int(c * 255) for c in colorsys.hls_to_rgb(hue, .9, .6))
    else:
        rgb = tuple(int(c * 255) for c in colorsys.hls_to_rgb(hue, .6, .55))
    circle = bool(re.search(r'(avatar|circle|radio|indicator|logo|sex|boy|girl|switch)', name))
    big = re.search(r'(^img_|default|card|homepage_bg|pictures_no|qiyuan_acts|pay_)', name)
    size = (240, 160) if big and not circle else (96, 96) if circle and big else (48, 48)
    return size, rgb, circle

names = set()
for root in sys.argv[1:] or ['src/main/java']:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                names |= set(re.findall(r'\bR\.(drawable|mipmap)\.(\w+)', open(os.path.join(d, f), encoding='utf-8').read()))
for kind, name in sorted(names):
    folder = 'src/main/res/%s' % kind
    if any(os.path.exists(os.path.join(folder, name + e)) for e in ('.png', '.xml', '.9.png', '.jpg')):
        continue
    (w, h), rgb, circle = look(name)
    png(os.path.join(folder, name + '.png'), w, h, rgb, circle)
    print('wrote', folder, name)
