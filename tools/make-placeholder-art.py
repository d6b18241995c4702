#!/usr/bin/env python3
"""Writes the app's placeholder art: one solid shape on a clear ground per image, at the size
the code shows it (in dp, as the files carry no @2x/@3x suffix). The real art is not part of the
repository; these stand in for it so that each image shows and tells its states apart.

    python3 tools/make-placeholder-art.py
"""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')

BLUE, ORANGE, WHITE = '0A5FA8', 'F5A623', 'FFFFFF'
PALE_BLUE, GREY, DARK_GREY, LIGHT_GREY = 'B5CDE3', '9E9E9E', '424242', 'DDDDDD'

# file: (width, height, shape, colour)
ART = {
    # the app icon: launcher, the root toolbar's home button, the notifications' large icon
    'res/drawable/icon.png': (48, 48, 'circle', ORANGE),
    'assets/Icon.png': (64, 64, 'circle', ORANGE),
    # tab bar (AppKitActivity scales them to 32 dp and tints them with the tab's text colours)
    'assets/TabHome.png': (32, 32, 'triangle-up', PALE_BLUE),
    'assets/TabHome_selected.png': (32, 32, 'triangle-up', WHITE),
    'assets/TabMenu.png': (32, 32, 'square', PALE_BLUE),
    'assets/TabMenu_selected.png': (32, 32, 'square', WHITE),
    'assets/TabMap.png': (32, 32, 'diamond', PALE_BLUE),
    'assets/TabMap_selected.png': (32, 32, 'diamond', WHITE),
    # home tiles (IKTileViewFragment tints them with the tile's text colours)
    'assets/TileExhibitors.png': (48, 48, 'square', WHITE),
    'assets/TileEvents.png': (48, 48, 'circle', WHITE),
    'assets/TileAbout.png': (48, 48, 'diamond', WHITE),
    'assets/TileMenu.png': (48, 48, 'triangle-up', WHITE),
    # toolbar (white on the blue bar)
    'assets/BackButtonImage.png': (24, 24, 'triangle-left', WHITE),
    'assets/BarButtonSearch.png': (24, 24, 'circle', WHITE),
    'assets/SearchFieldBackgroundImage.png': (16, 16, 'rounded', WHITE),
    # rows
    'assets/DisclosureIndicator.png': (10, 16, 'triangle-right', GREY),
    'assets/DisclosureIndicatorHighlighted.png': (10, 16, 'triangle-right', BLUE),
    'assets/DisclosureIndicatorHeader.png': (10, 16, 'triangle-right', DARK_GREY),
    'assets/FavoriteButton.png': (22, 22, 'diamond', GREY),
    'assets/FavoriteButtonSelected.png': (22, 22, 'diamond', ORANGE),
    'assets/CheckmarkUnselected.png': (22, 22, 'circle', GREY),
    'assets/CheckmarkSelected.png': (22, 22, 'circle', BLUE),
    # images that are not loaded (yet)
    'assets/PlaceholderAttachment.png': (64, 64, 'square', 'B0BEC5'),
    'assets/PlaceholderAttachmentProfile.png': (64, 64, 'circle', '90A4AE'),
    'assets/PlaceholderAttachmentCover.png': (320, 120, 'square', 'CFD8DC'),
    # the pop-up's close button (its word is dark) and the map's info label (a nine-patch)
    'assets/Close.png': (24, 24, 'rounded', LIGHT_GREY),
    'assets/boxbg.png': (21, 21, 'rounded', 'DCE8F5'),
}


def inside(shape, x, y, w, h):
    """Whether the pixel centre (x, y) lies in the shape that fills a w x h box."""
    u, v = (x + 0.5) / w, (y + 0.5) / h
    if shape == 'square':
        return True
    if shape == 'rounded':
        r = 0.25
        cu, cv = min(max(u, r), 1 - r), min(max(v, r), 1 - r)
        return (u - cu) ** 2 + (v - cv) ** 2 <= r * r
    if shape == 'circle':
        return (u - 0.5) ** 2 + (v - 0.5) ** 2 <= 0.25
    if shape == 'diamond':
        return abs(u - 0.5) + abs(v - 0.5) <= 0.5
    if shape == 'triangle-up':
        return abs(u - 0.5) <= v / 2
    if shape == 'triangle-left':
        return abs(v - 0.5) <= u / 2
    if shape == 'triangle-right':
        return abs(v - 0.5) <= (1 - u) / 2
    raise ValueError(shape)


def png(w, h, shape, colour):
    rgba = bytes.fromhex(colour) + b'\xff'
    rows = b''.join(b'\0' + b''.join(rgba if inside(shape, x, y, w, h) else b'\0\0\0\0' for x in range(w))
                    for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (w, h, shape, colour) in ART.items():
    with open(os.path.join(ROOT, name), 'wb') as out:
        out.write(png(w, h, shape, colour))
print('wrote %d images' % len(ART))
