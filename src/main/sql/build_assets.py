"""Builds the SQLite assets from committed SQL text: every folder under src/main/sql whose name has a dot
(e.g. databases/android_us_v32.sqlite) becomes that asset file, made from its *.sql files in name order."""
import os, sqlite3, sys

src, out = sys.argv[1], sys.argv[2]
os.makedirs(out, exist_ok=True)
for root, dirs, files in os.walk(src):
    rel = os.path.relpath(root, src)
    if '.' not in os.path.basename(root):
        continue
    target = os.path.join(out, rel)
    os.makedirs(os.path.dirname(target), exist_ok=True)
    if os.path.exists(target):
        os.remove(target)
    db = sqlite3.connect(target)
    for name in sorted(f for f in files if f.endswith('.sql')):
        with open(os.path.join(root, name), encoding='utf-8') as f:
            db.executescript(f.read())
    db.commit()
    db.close()
