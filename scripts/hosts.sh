#!/usr/bin/env bash
# Installs (Debian packages) and starts the hosts the program needs on localhost:
# MariaDB (database onlineoutpatient, schema loaded), Redis (one-node cluster: RedisConfig builds a JedisCluster)
# and RabbitMQ (with the delayed-message plugin where the package ships it; else the program's stand-in holds delayed
# messages, see README), plus the queues outside services publish to; the font of the medical record PDF. Safe to run again.
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
DB=${DB_NAME:-onlineoutpatient}
need=()
command -v mysqld >/dev/null || need+=(mariadb-server)
command -v redis-server >/dev/null || need+=(redis-server)
command -v rabbitmq-server >/dev/null || need+=(rabbitmq-server)
command -v amqp-declare-queue >/dev/null || need+=(amqp-tools)
[ -f /usr/share/fonts/truetype/wqy/wqy-zenhei.ttc ] || need+=(fonts-wqy-zenhei)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# The medical record PDF's font, template/SimSun.ttc where the program runs (not shipped): a free CJK collection for it
mkdir -p "$here/template" && ln -sfn /usr/share/fonts/truetype/wqy/wqy-zenhei.ttc "$here/template/SimSun.ttc"

# MariaDB
if ! mysqladmin ping --silent 2>/dev/null; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  (mysqld_safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS $DB DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'outpatient'@'localhost' IDENTIFIED BY 'outpatient';
CREATE USER IF NOT EXISTS 'outpatient'@'127.0.0.1' IDENTIFIED BY 'outpatient';
GRANT ALL ON $DB.* TO 'outpatient'@'localhost';
GRANT ALL ON $DB.* TO 'outpatient'@'127.0.0.1';
SQL
for f in "$here"/src/main/resources/db/schema*.sql; do
  [ -f "$f" ] && mysql -uroot "$DB" < "$f"
done
# data the program needs in its own tables (after every schema file)
for f in "$here"/src/main/resources/db/data*.sql; do
  [ -f "$f" ] && mysql -uroot "$DB" < "$f"
done

# Redis, one node holding every slot
if ! redis-cli -p 6379 ping >/dev/null 2>&1; then
  mkdir -p /tmp/redis-node && cd /tmp/redis-node
  redis-server --port 6379 --cluster-enabled yes --cluster-config-file nodes.conf --appendonly no --save '' --daemonize yes
  cd - >/dev/null
  for i in $(seq 30); do redis-cli -p 6379 ping >/dev/null 2>&1 && break; sleep 0.5; done
fi
if redis-cli -p 6379 cluster info | grep -q 'cluster_slots_assigned:0'; then
  redis-cli -p 6379 cluster addslotsrange 0 16383 >/dev/null
fi
for i in $(seq 30); do redis-cli -p 6379 cluster info | grep -q 'cluster_state:ok' && break; sleep 0.5; done

# RabbitMQ
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-plugins --offline enable rabbitmq_delayed_message_exchange >/dev/null 2>&1 || true
  (rabbitmq-server >/tmp/rabbitmq.log 2>&1 &)
  for i in $(seq 120); do rabbitmqctl -q status >/dev/null 2>&1 && break; sleep 1; done
  rabbitmqctl -q await_startup >/dev/null 2>&1 || true
fi
# Queues that outside services publish to and declare (the program's Bm* receivers listen on them)
for q in auto.message.bm.name call.routing.name confirm.medical.records.bm.name pres.bm.name reply.to.doctor.bm.name; do
  amqp-declare-queue -d -q "$q" >/dev/null
done

echo "hosts up: mariadb ($DB), redis cluster :6379, rabbitmq :5672"
