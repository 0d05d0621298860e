"""Stub server (test infrastructure, not app code): stands in on this machine for every server the app names
(CDN, payloads, feedback, the older screens' web service). It answers http on 80 and https on 443 at ADDR and
computes each answer from the data files under stubs/data (see README, "Stub server"); every POST is recorded
in DIR/posts.jsonl. Usage: stub_server.py DIR ADDR   (DIR holds cert.pem/key.pem from prepare.py)"""
import glob, io, json, os, re, sqlite3, ssl, sys, tempfile, threading, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

STATE, ADDR = sys.argv[1], sys.argv[2]
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'data')
WWW = os.path.join(DATA, 'www')
IMAGES = ('.jpg', '.jpeg', '.png', '.gif')
lock = threading.Lock()


class Params(dict):
    def __missing__(self, key):
        return None


def scripts(folder):
    return sorted(glob.glob(os.path.join(folder, '*.sql')))


def run_scripts(db, paths, code=None):
    for path in paths:
        with open(path, encoding='utf-8') as f:
            text = f.read()
        db.executescript(text.replace('{code}', code) if code else text)


def master(path):
    """The master data: stubs/data/master/*.sql, then the tests' DIR/state/*.sql, into a new file."""
    db = sqlite3.connect(path)
    run_scripts(db, scripts(os.path.join(DATA, 'master')) + scripts(os.path.join(STATE, 'state')))
    db.commit()
    return db


def build_db(script_paths, request, code=None):
    """A new SQLite file from scripts, with the request and the master data at hand; returns (bytes, error)."""
    with tempfile.TemporaryDirectory() as tmp:
        master(os.path.join(tmp, 'master.db')).close()
        path = os.path.join(tmp, 'answer.db')
        db = sqlite3.connect(path)
        db.execute('ATTACH DATABASE ? AS master', (os.path.join(tmp, 'master.db'),))
        db.execute('CREATE TABLE request(name, value)')
        db.execute('CREATE TABLE smpk_error(code, message)')
        db.executemany('INSERT INTO request VALUES (?, ?)', request.items())
        run_scripts(db, script_paths, code)
        error = db.execute('SELECT code, message FROM smpk_error').fetchone()
        db.execute('DROP TABLE request')
        db.execute('DROP TABLE smpk_error')
        db.commit()
        db.execute('DETACH DATABASE master')
        db.execute('VACUUM')
        db.close()
        with open(path, 'rb') as f:
            return f.read(), error


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        pass

    def send(self, status, body=b'', ctype='application/octet-stream', headers=()):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def offline(self):
        """A path that a test lists in DIR/state/down.txt is offline: the connection closes unanswered."""
        listed = os.path.join(STATE, 'state', 'down.txt')
        if os.path.isfile(listed) and urlsplit(self.path).path.lstrip('/') in open(listed).read().split():
            self.close_connection = True
            return True
        return False

    def do_GET(self):
        if not self.offline():
            self.answer(b'')

    def do_POST(self):
        if self.offline():
            return
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        form = dict(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        with lock, open(os.path.join(STATE, 'posts.jsonl'), 'a', encoding='utf-8') as f:
            f.write(json.dumps({'host': self.headers.get('Host'), 'path': urlsplit(self.path).path,
                                'headers': dict(self.headers), 'form': form,
                                'body': body.decode('utf-8', 'replace')}) + '\n')
        self.answer(body)

    def answer(self, body):
        url = urlsplit(self.path)
        path = url.path.lstrip('/')
        fields = Params(parse_qsl(url.query, keep_blank_values=True))
        fields.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        local = os.path.normpath(os.path.join(WWW, path))
        if not local.startswith(os.path.normpath(WWW)):
            return self.send(404)
        try:
            payload = re.search(r'mini_payloads/([A-Za-z0-9_]+)\.zip$', path)
            if os.path.isfile(local):
                with open(local, 'rb') as f:
                    return self.send(200, f.read(), content_type(path))
            if os.path.isfile(local + '.sql'):
                return self.query(local + '.sql', fields, path)
            if os.path.isfile(local + '.db.sql'):
                request = {k.lower(): v for k, v in self.headers.items()}
                request.update(fields)
                data, error = build_db([local + '.db.sql'], request)
                if error:
                    return self.send(200, b'', headers=(('Smpk-StatusCode', str(error[0])),
                                                        ('Smpk-StatusMessage', str(error[1]))))
                return self.send(200, data)
            if payload:
                return self.payload(payload.group(1), fields)
            if path.lower().endswith(IMAGES):
                with open(os.path.join(DATA, 'placeholder.png'), 'rb') as f:
                    return self.send(200, f.read(), 'image/png')
            self.send(404)
        except Exception as e:  # a data error shows in the test output, the app gets a server error
            print('stub server:', self.path, repr(e), file=sys.stderr)
            self.send(500, repr(e).encode())

    def query(self, script, fields, path):
        with tempfile.TemporaryDirectory() as tmp:
            db = master(os.path.join(tmp, 'master.db'))
            with open(script, encoding='utf-8') as f:
                cursor = db.execute(f.read(), fields)
            names = [c[0] for c in cursor.description]
            rows = cursor.fetchall()
            db.close()
        if names == ['body']:
            text = rows[0][0] if rows and rows[0][0] is not None else ''
        else:
            text = json.dumps([dict(zip(names, row)) for row in rows])
        self.send(200, text.encode('utf-8'), content_type(path))

    def payload(self, name, fields):
        own = os.path.join(DATA, 'payloads', name)
        if os.path.isdir(own):
            data, _ = build_db(scripts(own), fields)
        elif scripts(os.path.join(DATA, 'payloads', 'centre')):
            data, _ = build_db(scripts(os.path.join(DATA, 'payloads', 'centre')), fields, name)
        else:
            return self.send(404)
        out = io.BytesIO()
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
            z.writestr(name + '.sqlite', data)
        self.send(200, out.getvalue(), 'application/zip')


def content_type(path):
    for ext, ctype in (('.json', 'application/json'), ('.php', 'text/html'), ('.html', 'text/html'),
                       ('.xml', 'text/xml'), ('.aspx', 'text/xml'), ('.png', 'image/png'),
                       ('.jpg', 'image/jpeg'), ('.svg', 'image/svg+xml'), ('.mp4', 'video/mp4')):
        if path.lower().endswith(ext):
            return ctype
    return 'application/octet-stream'


def serve(port, tls):
    server = ThreadingHTTPServer((ADDR, port), Handler)
    if tls:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(STATE, 'cert.pem'), os.path.join(STATE, 'key.pem'))
        server.socket = context.wrap_socket(server.socket, server_side=True)
    return server


if __name__ == '__main__':
    os.makedirs(os.path.join(STATE, 'state'), exist_ok=True)
    servers = [serve(80, False), serve(443, True)]
    threading.Thread(target=servers[1].serve_forever, daemon=True).start()
    print('stub server ready', flush=True)
    servers[0].serve_forever()
