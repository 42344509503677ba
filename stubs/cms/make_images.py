#!/usr/bin/env python3
"""Writes the sample content's solid-colour PNG images into data/images (run from stubs/cms)."""
import os, struct, zlib

IMAGES = {  # name: (width, height, RGB)
    "home-background.png": (320, 480, (0xF2, 0xEF, 0xE6)),
    "banner.png": (320, 50, (0xF9, 0xA8, 0x25)),
    "vitamin-c-thumb.png": (60, 60, (0xFB, 0x8C, 0x00)),
    "vitamin-c.png": (320, 160, (0xFF, 0xB7, 0x4D)),
    "vitamin-c@2x.png": (640, 320, (0xFF, 0xB7, 0x4D)),
    "footer-logo.png": (40, 40, (0x00, 0x69, 0x5C)),
}

def png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))

os.makedirs("data/images", exist_ok=True)
for name, (w, h, rgb) in IMAGES.items():
    with open(os.path.join("data/images", name), "wb") as f:
        f.write(png(w, h, rgb))
