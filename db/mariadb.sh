#!/bin/bash
# Starts the EPOS MySQL database (MariaDB) for the tests and the start: 127.0.0.1:3306, data in
# ${EPOS_DB_DIR:-/tmp/ixbelia-mariadb}, database, user and password "epos", tables from db/epos.sql.
# Runs again safely: a running server is kept, the tables are loaded anew.
set -e
cd "$(dirname "$0")/.."
D=${EPOS_DB_DIR:-/tmp/ixbelia-mariadb}
S=$D/mysqld.sock
# a MariaDB that the package install started on its own is used as it is
mariadb-admin --socket=/run/mysqld/mysqld.sock ping >/dev/null 2>&1 && S=/run/mysqld/mysqld.sock
if ! mariadb-admin --socket=$S ping >/dev/null 2>&1; then
  mkdir -p $D
  [ -d $D/data/mysql ] || mariadb-install-db --no-defaults --user=root --datadir=$D/data --skip-test-db >$D/install.log
  mariadbd --no-defaults --user=root --datadir=$D/data --socket=$S --pid-file=$D/mysqld.pid \
    --bind-address=127.0.0.1 --port=3306 --skip-name-resolve >>$D/mysqld.log 2>&1 &
  for i in $(seq 60); do mariadb-admin --socket=$S ping >/dev/null 2>&1 && break; sleep 0.5; done
fi
mariadb --socket=$S -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS epos;
CREATE USER IF NOT EXISTS 'epos'@'127.0.0.1' IDENTIFIED BY 'epos';
GRANT ALL ON epos.* TO 'epos'@'127.0.0.1';
SQL
mariadb --socket=$S -uroot epos < db/epos.sql
