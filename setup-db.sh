#!/usr/bin/env bash
# Starts the local PostgreSQL when it is down and creates, when absent, the login role stationen
# (password stationen) and the databases vmkprodukte_kronos and vmkprodukte_morpheus with the schema
# of src/main/resources/stationen/schema.sql.
set -eu
cd "$(dirname "$0")"
pg_lsclusters -h 15 main | grep -q online || pg_ctlcluster 15 main start
asPostgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else sudo -u postgres "$@"; fi; }
psqlAdmin() { asPostgres psql -v ON_ERROR_STOP=1 -qtAc "$1"; }
[ -n "$(psqlAdmin "SELECT 1 FROM pg_roles WHERE rolname = 'stationen'")" ] \
  || psqlAdmin "CREATE ROLE stationen LOGIN PASSWORD 'stationen'"
for db in vmkprodukte_kronos vmkprodukte_morpheus; do
  if [ -z "$(psqlAdmin "SELECT 1 FROM pg_database WHERE datname = '$db'")" ]; then
    psqlAdmin "CREATE DATABASE $db OWNER stationen"
    PGPASSWORD=stationen psql -v ON_ERROR_STOP=1 -q -h localhost -U stationen -d "$db" \
      -f src/main/resources/stationen/schema.sql
  fi
done
