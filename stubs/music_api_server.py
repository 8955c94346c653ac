#!/usr/bin/env python3
"""Stand-in for the music API server that the app talks to (the real one can't be had here).

A small working replacement: only the calls the app makes, answered from music_data.json beside
this file. Every answer is JSON with "result": "success" when good and "result": "error" (HTTP 404
or 400) otherwise.

  GET /search?key=K&page=N   songs whose title, singer or album holds K, PAGE_SIZE a page
  GET /songmid?id=ID         the mid of song ID
  GET /url?mid=MID           the play url of song MID (an error for songs that can't be played)
  GET /lyrics?mid=MID        the lyrics of song MID, as [mm:ss.xx] lines
  GET /list?id=ID            the title and songs of song list ID
  GET /cover?imgid=ID | /cover?albummid=MID   a plain one-colour PNG placeholder for the cover
  GET /audio/MID.wav         a few seconds of silence, the audio behind a play url

Run: python3 stubs/music_api_server.py [--port 3300]
"""
import argparse, json, os, struct, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 3
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "music_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
SONGS = DATA["songs"]


def song_by(key, value):
    return next((s for s in SONGS if str(s[key]) == value), None)


def search_row(s):
    return {"songId": str(s["id"]), "title": s["title"], "singer": s["singer"], "albumImgId": s["imgId"], "album": s["album"]}


def list_row(s):
    return {"id": s["id"], "mid": s["mid"], "name": s["title"], "singer": [{"title": s["singer"]}],
            "album": {"mid": s["albumMid"], "name": s["album"]}}


def png(rgb, size=64):
    row = b"\0" + bytes(rgb) * size
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def wav(seconds=3, rate=8000):
    body = b"\0\0" * seconds * rate
    return (b"RIFF" + struct.pack("<I", 36 + len(body)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16)
            + b"data" + struct.pack("<I", len(body)) + body)


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind="application/json; charset=utf-8"):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def error(self, status, message):
        self.send(status, {"result": "error", "message": message})

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path.rstrip("/")
        if path == "/search":
            key = q.get("key", "").strip().lower()
            if not key:
                return self.error(400, "no keyword")
            try:
                page = max(1, int(q.get("page", "1")))
            except ValueError:
                return self.error(400, "bad page")
            hits = [s for s in SONGS if any(key in s[f].lower() for f in ("title", "singer", "album"))]
            rows = hits[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
            return self.send(200, {"result": "success", "page": page, "total": len(hits), "songs": [search_row(s) for s in rows]})
        if path == "/songmid":
            s = song_by("id", q.get("id", ""))
            return self.send(200, {"result": "success", "songmid": s["mid"]}) if s else self.error(404, "no such song")
        if path == "/url":
            s = song_by("mid", q.get("mid", ""))
            if not s or not s["playable"]:
                return self.error(404, "no url for this song")
            return self.send(200, {"result": "success", "songUrl": f"http://{self.headers['Host']}/audio/{s['mid']}.wav"})
        if path == "/lyrics":
            s = song_by("mid", q.get("mid", ""))
            return self.send(200, {"result": "success", "songLyrics": s["lyrics"]}) if s else self.error(404, "no lyrics")
        if path == "/list":
            lst = next((l for l in DATA["lists"] if str(l["id"]) == q.get("id", "")), None)
            if not lst:
                return self.error(404, "no such list")
            songs = [song_by("id", str(i)) for i in lst["songIds"]]
            return self.send(200, {"result": "success", "title": lst["title"], "songs": [list_row(s) for s in songs]})
        if path == "/cover":
            key = ("imgId", q["imgid"]) if "imgid" in q else ("albumMid", q.get("albummid", ""))
            if not song_by(*key):
                return self.error(404, "no such cover")
            h = zlib.crc32(key[1].encode())
            return self.send(200, png((60 + h % 160, 60 + (h >> 8) % 160, 60 + (h >> 16) % 160)), "image/png")
        if path.startswith("/audio/") and song_by("mid", path[len("/audio/"):].removesuffix(".wav")):
            return self.send(200, wav(), "audio/wav")
        self.error(404, "no such call")

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=3300)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"music API stand-in on http://127.0.0.1:{port}", flush=True)
    server.serve_forever()
