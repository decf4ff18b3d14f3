"""Stand-in for the diary app's REST server, for local runs and tests.

Serves the paths of the app's Retrofit ApiService on loopback and keeps users, tokens and diary
rows in memory for as long as it runs.

Start:  python3 stubs/server.py [--host 127.0.0.1] [--port 8080] [--token-ttl 900]
        (--port 0 picks a free port; the one line "listening on http://HOST:PORT/" tells which)
"""
import argparse
import json
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

LOCK = threading.Lock()
USERS = {}           # lower-cased email -> {"password": str, "rows": {kind: {server_id: row}}}
ACCESS = {}          # access token -> (email key, expiry in epoch seconds)
REFRESH = {}         # refresh token -> email key; removed once used
NEXT_ID = {"peak_flow": 1, "symptoms": 1, "triggers": 1}
ID_PREFIX = {"peak_flow": "pf", "symptoms": "sy", "triggers": "tr"}
TOKEN_TTL = 900

# Sync item fields per kind: name -> (accepted types, required). Absent optional fields count as
# null / false.
INT, STR = (int,), (str,)
COMMON = {"local_id": (INT, True), "server_id": (STR + (type(None),), False),
          "deleted": ((bool,), False), "updated_at": (INT, True)}
FIELDS = {
    "peak_flow": {**COMMON, "value": (INT, True), "measured_at": (INT, True)},
    "symptoms": {**COMMON, "type": (STR, True), "severity": (INT, True), "logged_at": (INT, True),
                 "note": (STR + (type(None),), False)},
    "triggers": {**COMMON, "type": (STR, True), "logged_at": (INT, True),
                 "note": (STR + (type(None),), False)},
}


class BadRequest(Exception):
    pass


def now():
    return int(time.time())


def has_type(value, types):
    # bool is an int in Python, but JSON true/false is no number here.
    if isinstance(value, bool) and bool not in types:
        return False
    return isinstance(value, types)


def text_field(body, name):
    value = body.get(name)
    if not isinstance(value, str) or not value.strip():
        raise BadRequest(f"{name} is required")
    return value


def strong_password(password):
    return (len(password) >= 8 and any(c.isupper() for c in password)
            and any(c.islower() for c in password) and any(c.isdigit() for c in password))


def issue_tokens(email_key):
    """Issues a new pair; the caller holds LOCK."""
    access, refresh = secrets.token_urlsafe(32), secrets.token_urlsafe(32)
    ACCESS[access] = (email_key, time.time() + TOKEN_TTL)
    REFRESH[refresh] = email_key
    return {"access_token": access, "refresh_token": refresh, "token_type": "bearer"}


def register(body):
    email, password = text_field(body, "email").strip(), text_field(body, "password")
    if "@" not in email:
        raise BadRequest("email is invalid")
    if not strong_password(password):
        return 422, {"detail": "password needs 8+ characters with upper-case, lower-case and a digit"}
    key = email.lower()
    with LOCK:
        if key in USERS:
            return 409, {"detail": "email already registered"}
        USERS[key] = {"password": password, "rows": {kind: {} for kind in FIELDS}}
        return 201, issue_tokens(key)


def login(body):
    key, password = text_field(body, "email").strip().lower(), text_field(body, "password")
    with LOCK:
        user = USERS.get(key)
        if user is None or not secrets.compare_digest(user["password"].encode(), password.encode()):
            return 401, {"detail": "wrong email or password"}
        return 200, issue_tokens(key)


def refresh(body):
    token = text_field(body, "refresh_token")
    with LOCK:
        key = REFRESH.pop(token, None)
        if key is None:
            return 401, {"detail": "refresh token is unknown or revoked"}
        return 200, issue_tokens(key)


def parse_sync_items(body):
    """Checks the whole payload before anything is stored; returns {kind: [item, ...]}."""
    result = {}
    for kind, fields in FIELDS.items():
        items = body.get(kind)
        if items is None:
            items = []
        if not isinstance(items, list):
            raise BadRequest(f"{kind} must be a list")
        for item in items:
            if not isinstance(item, dict):
                raise BadRequest(f"{kind} items must be objects")
            for name, (types, required) in fields.items():
                if name not in item:
                    if required:
                        raise BadRequest(f"{kind}.{name} is required")
                elif not has_type(item[name], types):
                    raise BadRequest(f"{kind}.{name} has a wrong type")
        result[kind] = items
    return result


def new_id(kind, rows):
    """Next free id of the kind; the caller holds LOCK."""
    while True:
        server_id = f"{ID_PREFIX[kind]}-{NEXT_ID[kind]}"
        NEXT_ID[kind] += 1
        if server_id not in rows:
            return server_id


def sync(email_key, body):
    items_by_kind = parse_sync_items(body)
    changes = {}
    with LOCK:
        user_rows = USERS[email_key]["rows"]
        for kind, items in items_by_kind.items():
            rows, echoed = user_rows[kind], []
            for item in items:
                server_id = item.get("server_id") or new_id(kind, rows)
                row = {name: item.get(name) for name in FIELDS[kind]
                       if name not in ("local_id", "server_id")}
                row["id"] = server_id
                row["deleted"] = bool(item.get("deleted", False))
                row["updated_at"] = max(item["updated_at"], now())
                rows[server_id] = row
                echoed.append({"local_id": item["local_id"], "server_id": server_id,
                               "updated_at": row["updated_at"]})
            changes[kind] = echoed
    return 200, {"server_changes": changes}


def flag(query, name, default):
    values = query.get(name)
    if not values:
        return default
    value = values[-1].lower()
    if value in ("true", "1"):
        return True
    if value in ("false", "0"):
        return False
    raise BadRequest(f"{name} must be true or false")


def history(email_key, query, kind, time_field, fields):
    try:
        limit = int((query.get("limit") or ["100"])[-1])
    except ValueError:
        limit = -1
    if limit < 0:
        raise BadRequest("limit must be a non-negative integer")
    include_deleted = flag(query, "include_deleted", False)
    include_notes = flag(query, "include_notes", True)
    with LOCK:
        rows = [dict(row) for row in USERS[email_key]["rows"][kind].values()
                if include_deleted or not row["deleted"]]
    rows.sort(key=lambda row: row[time_field], reverse=True)
    result = []
    for row in rows[:limit]:
        item = {name: row.get(name) for name in fields}
        if not include_notes:
            item["note"] = None
        result.append(item)
    return 200, result


PEAK_FLOW_FIELDS = ("id", "value", "measured_at", "updated_at", "deleted", "note")
SYMPTOM_FIELDS = ("id", "type", "severity", "logged_at", "note", "updated_at", "deleted")

# path -> (method, needs an access token, handler(email key or None, JSON body, query))
ROUTES = {
    "/api/v1/auth/register/": ("POST", False, lambda user, body, query: register(body)),
    "/api/v1/auth/login/": ("POST", False, lambda user, body, query: login(body)),
    "/api/v1/auth/refresh/": ("POST", False, lambda user, body, query: refresh(body)),
    "/api/v1/diary/sync/": ("POST", True, lambda user, body, query: sync(user, body)),
    "/api/v1/diary/history/": ("GET", True, lambda user, body, query: history(
        user, query, "peak_flow", "measured_at", PEAK_FLOW_FIELDS)),
    "/api/v1/diary/symptoms/history/": ("GET", True, lambda user, body, query: history(
        user, query, "symptoms", "logged_at", SYMPTOM_FIELDS)),
}


def user_for(authorization):
    """Email key of a live access token from an Authorization header, else None."""
    scheme, _, token = (authorization or "").partition(" ")
    if scheme.lower() != "bearer" or not token.strip():
        return None
    with LOCK:
        entry = ACCESS.get(token.strip())
        if entry is None:
            return None
        if entry[1] <= time.time():
            del ACCESS[token.strip()]
            return None
        return entry[0]


def parse_body(raw):
    try:
        body = json.loads(raw.decode("utf-8"))
    except (UnicodeDecodeError, ValueError):
        raise BadRequest("body is not valid JSON")
    if not isinstance(body, dict):
        raise BadRequest("body must be a JSON object")
    return body


class Handler(BaseHTTPRequestHandler):
    def log_message(self, format, *args):
        pass

    def send_json(self, status, payload):
        data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_raw(self):
        """Reads the whole body first, so an early error reply never leaves unread bytes behind."""
        try:
            length = int(self.headers.get("Content-Length") or 0)
        except ValueError:
            length = 0
        return self.rfile.read(length) if length > 0 else b""

    def dispatch(self):
        raw = self.read_raw()
        url = urlsplit(self.path)
        route = ROUTES.get(url.path)
        if route is None:
            return self.send_json(404, {"detail": "not found"})
        method, needs_auth, handler = route
        if self.command != method:
            return self.send_json(405, {"detail": "method not allowed"})
        user = None
        if needs_auth:
            user = user_for(self.headers.get("Authorization"))
            if user is None:
                return self.send_json(401, {"detail": "access token is missing, unknown or expired"})
        try:
            body = parse_body(raw) if method == "POST" else None
            status, payload = handler(user, body, parse_qs(url.query))
        except BadRequest as error:
            status, payload = 400, {"detail": str(error)}
        self.send_json(status, payload)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = dispatch


def main():
    global TOKEN_TTL
    parser = argparse.ArgumentParser(description="Stand-in for the diary app's REST server.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--token-ttl", type=int, default=900, help="access token lifetime, seconds")
    args = parser.parse_args()
    TOKEN_TTL = args.token_ttl
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    host, port = server.server_address[:2]
    print(f"listening on http://{host}:{port}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
