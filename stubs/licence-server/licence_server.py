#!/usr/bin/env python3
"""Stand-in for the licence server http://license.example (Omphalophobia).

The real server checks activation keys and mails RSA-signed licences; its
private key is not in the project, so this stand-in never issues anything:
  POST /activate       -> 404 (activation key is invalid)
  POST /checkActivate  -> 403 (no such key)
Each request and its body are printed. Listens on 127.0.0.1 only; the client
reaches it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
Usage: python3 licence_server.py [PORT]   (default 8089)
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit

REFUSALS = {"/activate": (404, "Activation key unknown"),
            "/checkActivate": (403, "No such key")}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        body = self.rfile.read(length).decode("utf-8", "replace")
        path = urlsplit(self.path).path
        code, text = REFUSALS.get(path, (404, "Not found"))
        print("POST %s from client %r:\n%s-> %d" % (path, self.headers.get("Client"), body, code), flush=True)
        data = (text + "\r\n").encode()
        self.send_response(code)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("licence server stand-in on 127.0.0.1:%d" % port, flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
