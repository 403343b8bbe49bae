-- Schema of both databases: vmkprodukte_kronos (Verwaltung) and vmkprodukte_morpheus (Produktion).

CREATE TABLE haendler (
  haendler_id      integer PRIMARY KEY,
  vmk_kdnr         text,
  bezeichnung      text NOT NULL,
  haendlerprodukte boolean NOT NULL DEFAULT false,
  aktiv            boolean NOT NULL DEFAULT true,
  email            text,
  smtp_server      text,
  smtp_port        integer,
  smtp_tls         boolean,
  smtp_user        text,
  smtp_pwd         text
);

CREATE TABLE stationen (
  station_id        integer PRIMARY KEY,
  station_nr        integer,
  haendler_id       integer NOT NULL,
  station_key       text NOT NULL,
  standort          text,
  stationhersteller boolean NOT NULL DEFAULT false,
  hardware          text,
  sprachindex       integer NOT NULL DEFAULT 1,
  sw_version        text,
  optionen          text
);

CREATE TABLE textarten (
  textart_id   integer PRIMARY KEY,
  code         text NOT NULL,
  erlaeuterung text
);

CREATE TABLE texte (
  text_id     integer PRIMARY KEY,
  haendler_id integer NOT NULL,
  station_id  integer,
  textart_id  integer NOT NULL,
  text        text NOT NULL
);

CREATE TABLE startlog (
  station_nr integer NOT NULL,
  timestamp  timestamp NOT NULL DEFAULT now()
);

CREATE TABLE bewertungslog (
  station_id integer NOT NULL,
  timestamp  timestamp NOT NULL DEFAULT now()
);

-- NextId(tabelle) hands out the next id of a table from its sequence <tabelle>_id_seq.
CREATE SEQUENCE haendler_id_seq;
CREATE SEQUENCE stationen_id_seq;
CREATE SEQUENCE textarten_id_seq START 3;
CREATE SEQUENCE texte_id_seq;

CREATE FUNCTION NextId(tabelle text) RETURNS integer
  LANGUAGE sql AS $$ SELECT nextval(tabelle || '_id_seq')::integer $$;

INSERT INTO textarten (textart_id, code, erlaeuterung) VALUES
  (1, 'begruessung', 'Begrüßung'),
  (2, 'hinweis', 'Hinweis');
