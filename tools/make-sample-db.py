#!/usr/bin/env python3
"""Builds src/main/assets/language_en/ig-db.zip: one entry, the SQLite database the app copies on its
first start (CopyDatabaseOpenHelper), with every table of com.talmevo.models.DaoMaster and a small
sample data set.

The tables come from the DAOs themselves: the script reads the string literals of each
`XDao.createTable` (the order is DaoMaster.createAllTables'), the same SQL the app runs, so the
database follows the models without a second copy of the schema.
The events are dated today and tomorrow (Europe/Berlin, configuration.json's timezone) at the time
the script runs.

Usage (from the project root):  python3 tools/make-sample-db.py [OUTPUT.zip]
"""
import datetime
import json
import os
import re
import sqlite3
import sys
import tempfile
import zipfile
import zoneinfo

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MODELS = os.path.join(ROOT, 'src/main/java/com/talmevo/models')
OUTPUT = os.path.join(ROOT, 'src/main/assets/language_en/ig-db.zip')
ENTRY = 'ig-db'  # CopyDatabaseOpenHelper.DB_NAME; Decompress writes any entry to that file
FILES = 'http://127.0.0.1:8765/files/'  # configuration.json's fileApiUrl


def ddl():
    """The statements of DaoMaster.createAllTables(db, false)."""
    master = open(os.path.join(MODELS, 'DaoMaster.java')).read()
    body = master[master.index('void createAllTables'):]
    body = body[:body.index('\n    }')]
    statements = []
    for dao in re.findall(r'(\w+Dao)\.createTable\(', body):
        src = open(os.path.join(MODELS, dao + '.java')).read()
        src = src[src.index('public static void createTable'):]
        src = src[:src.index('\n    }')]
        current = None
        for tok in re.finditer(r'"((?:[^"\\]|\\.)*)"|//[^\n]*|db\.execSQL\(|\bconstraint\b|;', src):
            text = tok.group(0)
            if text == 'db.execSQL(':
                current = ''
            elif current is None or text.startswith('//') or text == 'constraint':
                continue  # `constraint` is "" for createAllTables(db, false)
            elif text == ';':
                statements.append(current)
                current = None
            else:
                current += tok.group(1).encode().decode('unicode_escape')
    return statements


def build(path):
    db = sqlite3.connect(path)
    for statement in ddl():
        db.execute(statement)
    db.execute("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")

    ids = {}

    def add(table, inside_id, **cols):
        cols['inside_id'] = inside_id
        cur = db.execute('INSERT INTO %s (%s) VALUES (%s)' % (table, ','.join(cols), ','.join('?' * len(cols))),
                         [json.dumps(v) if isinstance(v, dict) else v for v in cols.values()])
        ids[inside_id] = cur.lastrowid
        return cur.lastrowid

    def link(table, **refs):  # join row: column=inside_id
        db.execute('INSERT INTO %s (%s) VALUES (%s)' % (table, ','.join(refs), ','.join('?' * len(refs))),
                   [ids[v] for v in refs.values()])

    def fts(title, entity, inside_id, section, search, data=None, ad_keywords=None):
        db.execute('INSERT INTO FTS_MASTER (TITLE, SOURCE_ENTITY, SOURCE_INSIDE_ID, SECTION_NAME, AD_KEYWORDS, '
                   'SEARCH_STRING, DATA) VALUES (?,?,?,?,?,?,?)',
                   (title, entity, inside_id, section, ad_keywords, search, json.dumps(data or {})))

    def image(name):
        url = FILES + name
        return {'profile_image': [{'type': 'image', 'url': url, 'original_url': url, 'width': 200, 'height': 200}]}

    tz = zoneinfo.ZoneInfo('Europe/Berlin')
    today = datetime.datetime.now(tz).date()

    def at(day, hour, minute=0):  # ms since the epoch, like greenDAO's Date columns
        d = today + datetime.timedelta(days=day)
        return int(datetime.datetime(d.year, d.month, d.day, hour, minute, tzinfo=tz).timestamp() * 1000)

    updated = at(0, 0)

    # categories
    add('CATEGORY', 'cat-exhibitors', title='Exhibitor categories', config_key='EXHIBITOR_CATEGORIES', data={})
    add('CATEGORY', 'cat-robotics', title='Robotics', color='#1E88E5', parent_id=ids['cat-exhibitors'], data={})
    add('CATEGORY', 'cat-software', title='Software', color='#43A047', parent_id=ids['cat-exhibitors'], data={})
    add('CATEGORY', 'cat-events', title='Event types', config_key='EVENT_CATEGORIES', data={})
    add('CATEGORY', 'cat-talk', title='Talk', color='#8E24AA', parent_id=ids['cat-events'], data={})
    add('CATEGORY', 'cat-workshop', title='Workshop', color='#FB8C00', parent_id=ids['cat-events'], data={})

    # locations: the hall (a scene node of the venue), its booths and stage, the venue on the world map
    add('SCENE_NODE', 'map-venue', title='Exhibition grounds', node_type='venue', scene_id='venue',
        latitude=52.5208, longitude=13.4094, sort_order=0.0, updated_at=updated)
    add('SCENE_NODE', 'map-hall1', title='Hall 1', node_type='map', scene_id='hall1', parent_id=ids['map-venue'],
        latitude=52.5208, longitude=13.4094, altitude=0.0, azimuth=0.0, x=0.0, y=0.0, w=100.0, h=60.0,
        sort_order=1.0, sort_string='hall 1', updated_at=updated)
    add('GEO_LOC', 'geo-venue', title='Talmevo Exhibition Centre', latitude=52.5208, longitude=13.4094, sort_order=0.0)
    add('PAGE', 'pg-visitor-info', title='Visitor information', config_key='VISITOR_INFORMATION', section_name='Visitors',
        sort_order=1.0, sort_string='visitor information', updated_at=updated, data={})
    add('PAGE', 'pg-directions', title='Getting here', parent_id=ids['pg-visitor-info'], section_name='Visitors',
        sort_order=2.0, sort_string='getting here', updated_at=updated, data={},
        content='<p>Take the S-Bahn to <b>Messe Nord</b>; the main entrance is a two-minute walk.</p>')
    add('POINT_OF_INTEREST', 'poi-entrance', title='Main entrance', content='<p>Registration and cloakroom.</p>',
        sort_order=0.0, geo_loc_id=ids['geo-venue'], page_id=ids['pg-directions'])
    for n, (iid, title, booth, x, y) in enumerate((('loc-a1', 'Booth A1', 'A1', 10.0, 12.0), ('loc-b2', 'Booth B2', 'B2', 40.0, 20.0),
                                    ('loc-c3', 'Booth C3', 'C3', 70.0, 35.0), ('loc-stage', 'Main stage', 'Stage', 50.0, 55.0)), 1):
        add('TDOM_LOC', iid, title=title, booth=booth, booth_label=booth, map='Hall 1', scene_node_id=ids['map-hall1'],
            x=x, y=y, z=0.0, color='#B0BEC5', sort_order=float(n), sort_string=title.lower(), section_id=title[0], search_string=title,
            updated_at=updated, data={})
    db.execute('UPDATE TDOM_LOC SET point_of_interest_id = ? WHERE inside_id = ?', (ids['poi-entrance'], 'loc-stage'))
    for n, (x, y) in enumerate(((5.0, 30.0), (40.0, 30.0), (70.0, 30.0)), 1):
        add('NAVIGATION_NODE', 'nav-%d' % n, map='Hall 1', x=x, y=y, z=0.0, scene_node_id=ids['map-hall1'])
    for a, b in (('nav-1', 'nav-2'), ('nav-2', 'nav-1'), ('nav-2', 'nav-3'), ('nav-3', 'nav-2')):
        link('NAVIGATION_PATH', navigation_node_id=a, to_navigation_node_id=b)
    add('BEACON_UUID_GROUP', 'beacons-hall1', title='Hall 1', uuid='2f234454-cf6d-4a0f-adf2-f4911ba9ffa6',
        enter_message='Welcome to Hall 1!', exit_message='Thanks for visiting Hall 1.')
    add('BEACON', 'beacon-1', major=1, minor=1, beacon_uuid_group_id=ids['beacons-hall1'], scene_node_id=ids['map-hall1'])

    # exhibitors with their addresses, links, products
    exhibitors = (
        ('ex-acme', 'Acme Robotics', 'robots automation arms', 'cat-robotics', 'loc-a1', 'Industrial robot arms and cells.',
         ('Robotstrasse 1', '10115', 'Berlin', 'DE', 'https://acme.example', 'info@acme.example'), 'robots'),
        ('ex-bluebyte', 'Blue Byte Software', 'software vision ai', 'cat-software', 'loc-b2', 'Machine vision software.',
         ('Bit Lane 8', '80331', 'Munich', 'DE', 'https://bluebyte.example', 'hello@bluebyte.example'), None),
        ('ex-cobalt', 'Cobalt Tools', 'grippers tools robotics', 'cat-robotics', 'loc-c3', 'Grippers and end effectors.',
         ('Toolweg 3', '1010', 'Vienna', 'AT', 'https://cobalt.example', 'sales@cobalt.example'), None),
    )
    for iid, title, search, cat, loc, about, (street, code, city, country, web, mail), ad in exhibitors:
        add('EXHIBITOR', iid, title=title, short_title=title.split()[0], content='<p>%s</p>' % about,
            country_code=country, phone_number='+49 30 1234567', sort_string=title.lower(), section_id=title[0],
            search_string='%s %s' % (title, search), ad_keywords=ad, main_location_id=ids[loc], followers_count=0,
            updated_at=updated, data=image(iid + '.png'))
        link('EXHIBITOR_CATEGORY', exhibitor_id=iid, category_id=cat)
        link('EXHIBITOR_TDOM_LOC', exhibitor_id=iid, tdom_loc_id=loc)
        add('ADDRESS', 'addr-' + iid[3:], label='Company', street=street, postal_code=code, locality=city,
            country_code=country, website=web, email=mail, exhibitor_id=ids[iid], updated_at=updated)
        fts(title, 'Exhibitor', iid, 'Exhibitors', search, image(iid + '.png'), ad)
    link('EXHIBITOR_CATEGORY', exhibitor_id='ex-cobalt', category_id='cat-software')
    add('EXTERNAL_LINK', 'link-acme-web', title='Website', url='https://acme.example', exhibitor_id=ids['ex-acme'],
        sort_order=0.0, updated_at=updated, data={})
    db.execute('UPDATE CATEGORY SET sponsor_id = ? WHERE inside_id = ?', (ids['ex-acme'], 'cat-robotics'))
    add('BANNER', 'banner-acme', title='Meet Acme at booth A1', exhibitor_id=ids['ex-acme'])
    link('BANNER_CATEGORY', banner_id='banner-acme', category_id='cat-robotics')

    for iid, title, ex, cat, loc, price, search in (
            ('pr-arm', 'Arm X2', 'ex-acme', 'cat-robotics', 'loc-a1', '12,900 EUR', 'robot arm six axes'),
            ('pr-vision', 'VisionKit', 'ex-bluebyte', 'cat-software', 'loc-b2', '990 EUR', 'camera vision inspection'),
            ('pr-gripper', 'Gripper G1', 'ex-cobalt', 'cat-robotics', 'loc-c3', '1,450 EUR', 'gripper vacuum tool')):
        add('PRODUCT', iid, title=title, price=price, year=today.year, exhibitor_id=ids[ex], sort_string=title.lower(),
            section_id=title[0], search_string='%s %s' % (title, search), content='<p>%s.</p>' % search.capitalize(),
            followers_count=0, updated_at=updated, data={})
        link('PRODUCT_CATEGORY', product_id=iid, category_id=cat)
        link('PRODUCT_TDOM_LOC', product_id=iid, tdom_loc_id=loc)
        fts(title, 'Product', iid, 'Products', search)

    # a speaker and the programme
    add('PRODUCER', 'prod-jane', first_name='Jane', last_name='Doe', company='Acme Robotics',
        job_description='Chief Engineer', sort_string='doe jane', section_id='D', search_string='Jane Doe Acme Robotics',
        content='<p>Jane builds robots.</p>', updated_at=updated, data={})
    link('PRODUCER_EXHIBITOR', producer_id='prod-jane', exhibitor_id='ex-acme')
    fts('Jane Doe', 'Producer', 'prod-jane', 'Speakers', 'Jane Doe Acme Robotics')
    add('EVENT_GROUP', 'eg-conference', title='Conference')
    link('EVENT_GROUP_GEO_LOC', event_group_id='eg-conference', geo_loc_id='geo-venue')
    events = (
        ('ev-opening', 'Opening keynote', 0, (9, 0), (10, 0), 'cat-talk', 'loc-stage', None, None),
        ('ev-workshop', 'Robot arm workshop', 0, (14, 0), (15, 30), 'cat-workshop', 'loc-a1', 'ex-acme', 20),
        ('ev-panel', 'Software panel', 1, (11, 0), (12, 0), 'cat-talk', 'loc-stage', None, None),
        ('ev-closing', 'Closing party', 1, (16, 0), (18, 0), 'cat-talk', 'loc-stage', None, None),
    )
    for iid, title, day, begin, end, cat, loc, ex, seats in events:
        add('EVENT', iid, title=title, begin_date=at(day, *begin), end_date=at(day, *end),
            content='<p>%s in %s.</p>' % (title, 'Hall 1'), location_string='Hall 1', main_location_id=ids[loc],
            exhibitor_id=ids.get(ex), event_group_id=ids['eg-conference'], total_seats=seats,
            booked_seats=5 if seats else None, sort_string=title.lower(), section_id=str(today + datetime.timedelta(days=day)),
            search_string=title, followers_count=0, updated_at=updated, data={})
        link('EVENT_CATEGORY', event_id=iid, category_id=cat)
        link('EVENT_TDOM_LOC', event_id=iid, tdom_loc_id=loc)
        link('EVENT_GEO_LOC', event_id=iid, geo_loc_id='geo-venue')
        fts(title, 'Event', iid, 'Events', title)
    link('PERFORMER_EVENT', producer_id='prod-jane', event_id='ev-opening')
    link('EVENT_PRODUCT', event_id='ev-workshop', product_id='pr-arm')

    # pages: imprint and visitor information (opening hours, getting here, tickets)
    add('PAGE', 'pg-imprint', title='Imprint', config_key='IMPRINT', sort_string='imprint', updated_at=updated, data={},
        content='<p><b>Talmevo Show Guide</b><br>Talmevo Fairs Ltd, Example Street 1, 10115 Berlin</p>')
    add('PAGE', 'pg-opening-hours', title='Opening hours', parent_id=ids['pg-visitor-info'], section_name='Visitors',
        sort_order=1.0, sort_string='opening hours', updated_at=updated, data={},
        content='<p>Daily 9:00 to 18:00.</p>')
    add('PAGE', 'pg-tickets', title='Tickets', parent_id=ids['pg-visitor-info'], section_name='Visitors',
        sort_order=3.0, sort_string='tickets', url='http://127.0.0.1:8765/web/tickets', updated_at=updated, data={})
    for iid, title, search in (('pg-visitor-info', 'Visitor information', 'visitor information'),
                               ('pg-opening-hours', 'Opening hours', 'opening hours times'),
                               ('pg-directions', 'Getting here', 'directions getting here entrance')):
        fts(title, 'Page', iid, 'Visitor information', search)

    # a user and a timeline post
    add('USER', 'usr-sam', first_name='Sam', last_name='Visitor', sort_string='visitor sam', section_id='V',
        updated_at=updated, data={})
    add('POST', 'post-welcome', message='Welcome to the show! Doors open at 9:00.', author_name='Talmevo',
        author_type='User', author_id=ids['usr-sam'], created_at=updated, updated_at=updated, sort_string=str(updated),
        status='published', data={})

    # from here on FTS_MASTER follows the searchable tables; the sync's INSERT OR REPLACE deletes the old row without
    # delete triggers (recursive_triggers is off), so an insert drops the record's index row itself
    for table, entity, section, title, search, ad_keywords, data in (
            ('EXHIBITOR', 'Exhibitor', 'Exhibitors', 'NEW.TITLE', 'NEW.SEARCH_STRING', 'NEW.AD_KEYWORDS', 'NEW.DATA'),
            ('PRODUCT', 'Product', 'Products', 'NEW.TITLE', 'NEW.SEARCH_STRING', 'NULL', "'{}'"),
            ('PRODUCER', 'Producer', 'Speakers', "NEW.FIRST_NAME || ' ' || NEW.LAST_NAME",
             "COALESCE(NEW.SEARCH_STRING, NEW.FIRST_NAME || ' ' || NEW.LAST_NAME || ' ' || NEW.COMPANY)", 'NULL', "'{}'"),
            ('EVENT', 'Event', 'Events', 'NEW.TITLE', 'COALESCE(NEW.SEARCH_STRING, NEW.TITLE)', 'NULL', "'{}'"),
            ('PAGE', 'Page', 'Visitor information', 'NEW.TITLE', 'NEW.SEARCH_STRING', 'NULL', "'{}'")):
        drop = "DELETE FROM FTS_MASTER WHERE SOURCE_ENTITY = '%s' AND SOURCE_INSIDE_ID = %%s.INSIDE_ID;" % entity
        add = ('INSERT INTO FTS_MASTER (TITLE, SOURCE_ENTITY, SOURCE_INSIDE_ID, SECTION_NAME, AD_KEYWORDS, SEARCH_STRING, '
               "DATA) VALUES (%s, '%s', NEW.INSIDE_ID, '%s', %s, %s, %s);" % (title, entity, section, ad_keywords, search, data))
        for event, body in (('INSERT', drop % 'NEW' + add), ('UPDATE', drop % 'OLD' + add), ('DELETE', drop % 'OLD')):
            db.execute('CREATE TRIGGER FTS_%s_%s AFTER %s ON %s BEGIN %s END' % (table, event, event, table, body))

    db.commit()
    db.execute('VACUUM')
    db.close()


def main():
    output = sys.argv[1] if len(sys.argv) > 1 else OUTPUT
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, ENTRY)
        build(path)
        with zipfile.ZipFile(output, 'w', zipfile.ZIP_DEFLATED) as zf:
            zf.write(path, ENTRY)
    print('wrote', output)


if __name__ == '__main__':
    main()
