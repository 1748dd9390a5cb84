#!/usr/bin/env python3
"""Stand-in for the feed servers that the app reads (they can't be had here).

The app's HTTP and HTTPS traffic reaches it through the JVM's proxy settings: plain requests come
as absolute targets (GET http://host/path), HTTPS ones as CONNECT host:443, answered with a TLS
session under a certificate that this script makes at start. It serves from the data files beside
it:
  data/<host>/<path>            the content, news, traffic, video, keyword, banner and map feeds,
                                and images, as files;
  data/racedata.json            race data for racedata.example, looked up by date, course, race
                                and entry id, with meeting dates relative to the day it runs;
  data/graph.json               Graph albums and photos for graph.facebook.com, by the id in the path.
An unknown path is a 404.

Usage: server.py PORT CERT_DIR   (prints "ready" once it listens)
"""
import datetime, http.server, json, os, socketserver, ssl, subprocess, sys, urllib.parse
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
TYPES = {'.xml': 'text/xml', '.json': 'application/json', '.png': 'image/png', '.jpg': 'image/jpeg'}


def make_cert(cert_dir):
    """A self-signed certificate for the HTTPS hosts, and a Java trust store holding it."""
    os.makedirs(cert_dir, exist_ok=True)
    cert, key, jks = (os.path.join(cert_dir, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
    if not os.path.exists(jks):
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30',
                        '-keyout', key, '-out', cert, '-subj', '/CN=graph.facebook.com',
                        '-addext', 'subjectAltName=DNS:graph.facebook.com,DNS:*.example'],
                       check=True, capture_output=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert,
                        '-keystore', jks, '-storepass', 'changeit'], check=True, capture_output=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    return ctx


def load(name):
    with open(os.path.join(DATA, name)) as f:
        return json.load(f)


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.0'
    tls = None

    def log_message(self, fmt, *args):
        pass

    def do_CONNECT(self):
        host = self.path.split(':')[0]
        self.send_response(200, 'Connection established')
        self.end_headers()
        conn = Handler.tls.wrap_socket(self.connection, server_side=True)
        Inner(conn, self.client_address, self.server, host)
        self.close_connection = True

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        host = url.hostname or self.headers.get('Host', '').split(':')[0]
        body = route(host, url.path, urllib.parse.parse_qs(url.query))
        if body is None:
            self.send_error(404)
            return
        data, ctype = body
        self.send_response(200)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


class Inner(Handler):
    """The request inside a CONNECT tunnel; its target is a path on the tunnel's host."""

    def __init__(self, conn, addr, server, host):
        self.tunnel_host = host
        super().__init__(conn, addr, server)

    def do_GET(self):
        self.path = 'https://' + self.tunnel_host + self.path
        super().do_GET()


def route(host, path, query):
    if host == 'racedata.example':
        xml = race_data(path.strip('/').split('/'))
        return None if xml is None else (xml.encode('utf-8'), 'text/xml')
    if host == 'graph.facebook.com':
        answer = graph(path.strip('/').split('/'))
        return None if answer is None else (json.dumps(answer).encode('utf-8'), 'application/json')
    file = os.path.normpath(os.path.join(DATA, host, path.lstrip('/')))
    if not file.startswith(os.path.join(DATA, host) + os.sep) or not os.path.isfile(file):
        return None
    with open(file, 'rb') as f:
        return f.read(), TYPES.get(os.path.splitext(file)[1], 'application/octet-stream')


def graph(parts):
    """/<page id>/albums and /<album id>/photos."""
    if len(parts) != 2:
        return None
    data = load('graph.json')
    if parts[1] == 'albums' and parts[0] in data['pages']:
        return {'data': [dict(a, id=i) for i, a in data['albums'].items() if a['page'] == parts[0]]}
    if parts[1] == 'photos' and parts[0] in data['albums']:
        return {'data': data['photos'].get(parts[0], [])}
    return None


# ---- race data ----

def day(offset):
    return datetime.date.today() + datetime.timedelta(days=offset)


def tag(name, value):
    return '<%s>%s</%s>' % (name, escape(str(value)), name)


def race_data(parts):
    """v3/x/<call>/<args...> as ServiceRequest builds them."""
    if len(parts) < 4 or parts[:2] != ['v3', 'x']:
        return None
    call, args = parts[2], parts[3:]
    data = load('racedata.json')
    if call in ('get_meetings', 'get_meetings_ukie') and len(args) == 6:
        # date / 0 / course id (0 = all) / racecard flag / results flag / 0|1; a course's meeting
        # carries the results of the races that have run, as the results request does
        date, course = args[0], args[2]
        results = args[4] == '1'
        meetings = [m for m in data['meetings']
                    if day(m['day']).isoformat() == date and course in ('0', m['course'])
                    and (not results or m['day'] <= 0)]
        return '<Response>%s</Response>' % ''.join(meeting_xml(data, m, results or course != '0') for m in meetings)
    if call == 'get_race_details' and len(args) == 1:
        for m in data['meetings']:
            for r in m['races']:
                if r['id'] == args[0]:
                    return '<Response>%s</Response>' % race_xml(data, m, r, True)
        return None
    if call == 'get_courses' and len(args) == 1:
        c = data['courses'].get(args[0])
        return None if c is None else '<Response>%s</Response>' % course_xml(args[0], c)
    if call == 'get_race_entry' and len(args) == 1:
        for m in data['meetings']:
            for r in m['races']:
                for e in r['entries']:
                    if e['id'] == args[0]:
                        return '<Response>%s</Response>' % entry_xml(data, m, r, e, True)
        return None
    return None


def course_xml(cid, c):
    return '<Course id="%s">%s%s%s<CourseImage>%s%s%s</CourseImage></Course>' % (
        cid, tag('Name', c['name']), tag('CountryCode', c['country']), tag('Information', c['info']),
        tag('Filename', c['image']), tag('Width', 200), tag('Height', 120))


def race_time(m, r):
    return '%s %s:00' % (day(m['day']).isoformat(), r['time'])


def meeting_xml(data, m, results):
    races = ''.join(race_xml(data, m, r, False, results) for r in m['races'])
    return '<Meeting id="%s">%s%s%s%s%s</Meeting>' % (
        m['id'], tag('Date', day(m['day']).isoformat()), tag('Abandoned', 'Yes' if m.get('abandoned') else 'No'),
        tag('GoingBrief', m['going']), course_xml(m['course'], data['courses'][m['course']]), races)


def race_xml(data, m, r, details, results=True):
    run = m['day'] < 0 or (m['day'] == 0 and r.get('result'))
    body = [tag('Date', race_time(m, r)), tag('Title', r['title']), tag('DistanceText', r['distance']),
            tag('Class', r['class']), tag('PrizeMoney', r['prize']), tag('Runners', len(r['entries'])),
            tag('Status', 'Result' if run else 'Dormant'), tag('TrackType', r.get('track', 'Turf'))]
    if details:
        body.append(course_xml(m['course'], data['courses'][m['course']]))
    if run and results:
        # runners finish in the order of their cloth numbers
        w = r['entries'][0]
        body.append('<Winner>%s%s%s%s</Winner>' % (
            tag('Horse', w['horse']), tag('Jockey', w['jockey']), tag('Trainer', w['trainer']),
            tag('Cloth', w['cloth'])))
        if details:
            b = r.get('betting', {})
            body.append('<Betting>%s</Betting>' % ''.join(
                [tag('WinTime', b.get('wintime', '')), tag('ToteWin', b.get('totewin', ''))]
                + [tag('TotePlace', p) for p in b.get('toteplace', [])]
                + [tag('ToteExacta', b.get('exacta', '')), tag('StraightForecast', b.get('forecast', '')),
                   tag('Tricast', b.get('tricast', ''))]))
            body += ['<NonRunner>%s</NonRunner>' % tag('HorseName', n) for n in r.get('nonrunners', [])]
    if details:
        body += [entry_xml(data, m, r, e, False) for e in r['entries']]
    return '<Race id="%s">%s</Race>' % (r['id'], ''.join(body))


def entry_xml(data, m, r, e, full):
    """A runner; the full form (get_race_entry) nests the horse's details, as GetRaceEntryParser reads them."""
    run = m['day'] < 0 or (m['day'] == 0 and r.get('result'))
    h = data['horses'][e['horse']]
    horse = [tag('Name', e['horse'])]
    if full:
        horse += ['<FormSummary>%s</FormSummary>' % ''.join(tag(k, v) for k, v in zip(
            ('Year', 'Type', 'Starts', 'Wins', 'Seconds', 'Thirds', 'Earnings'), f)) for f in h['formsummary']]
        horse += ['<GoingSummary>%s</GoingSummary>' % ''.join(tag(k, v) for k, v in zip(
            ('Going', 'Starts', 'Wins', 'Seconds', 'Thirds'), f)) for f in h['goingsummary']]
        horse.append('<RecentForm>%s</RecentForm>' % ''.join('<Race>%s</Race>' % ''.join(
            [tag('Date', day(f[0]).isoformat() + ' 14:00:00')] + [tag(k, v) for k, v in zip(
                ('TrackType', 'RaceType', 'Going', 'Class', 'DistanceText', 'ShortName', 'SP', 'Position'), f[1:])])
            for f in h['recentform']))
        horse.append('<HorseDetails>%s</HorseDetails>' % ''.join(tag(k, h[k.lower()]) for k in (
            'Bred', 'ShortForm', 'OfficialRating', 'Age', 'Weight', 'Sex', 'iScore')))
        horse.append('<Breeding>%s</Breeding>' % ''.join(tag(k, v) for k, v in zip(
            ('DamName', 'DamBred', 'SireName', 'SireBred', 'DamSireName', 'DamSireBred'), h['breeding'])))
    body = [tag('Cloth', e['cloth']), tag('DrawNumber', e['cloth']),
            tag('SilkDescription', 'Colours of ' + h['owner']),
            tag('SilkImage', 'http://images.example/silks/%s.png' % e['cloth']), tag('RunnerStatus', 'Runner'),
            '<Horse id="%s1">%s</Horse>' % (e['id'], ''.join(horse)),
            '<Jockey id="%s2">%s</Jockey>' % (e['id'], tag('Name', e['jockey'])),
            '<Trainer id="%s3">%s%s</Trainer>' % (e['id'], tag('Name', e['trainer']), tag('CountryCode', 'GB')),
            '<Owner>%s</Owner>' % tag('Name', h['owner']),
            '<Expectation>%s%s%s<Predictor>%s</Predictor></Expectation>' % (
                tag('LatestPriceNumerator', e['price'][0]), tag('LatestPriceDenominator', e['price'][1]),
                tag('IsFavourite', 1 if e.get('fav') else 0),
                ''.join(tag(k, e['cloth']) for k in ('PositionGoing', 'PositionJockey', 'PositionPlace', 'PositionWin')))]
    if run:
        body.append('<Result>%s%s%s%s</Result>' % (
            tag('FinishPosition', e['cloth']), tag('StartingPriceNumerator', e['price'][0]),
            tag('StartingPriceDenominator', e['price'][1]), tag('WasFavourite', 1 if e.get('fav') else 0)))
    if full:
        body.append('<PaddyPowerOdds>%s</PaddyPowerOdds>' % ''.join(tag(k, v) for k, v in zip(
            ('PaddyPowerEventID', 'PaddyPowerSelID', 'PaddyPowerPrice', 'BetLink'),
            (r['id'], e['id'], '%s/%s' % tuple(e['price']), 'http://bet.example/slip?selection=' + e['id']))))
    return '<RaceEntry id="%s">%s</RaceEntry>' % (e['id'], ''.join(body))


class Server(socketserver.ThreadingMixIn, http.server.HTTPServer):
    daemon_threads = True
    allow_reuse_address = True


if __name__ == '__main__':
    Handler.tls = make_cert(sys.argv[2])
    server = Server(('127.0.0.1', int(sys.argv[1])), Handler)
    print('ready', flush=True)
    server.serve_forever()
