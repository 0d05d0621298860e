"""Stub server set-up (test infrastructure, not app code): writes into DIR a hosts file mapping every name of
stubs/hosts.txt to ADDR (for -Djdk.net.hosts.file), a self-signed certificate for those names and a trust store
holding it (for -Djavax.net.ssl.trustStore). Usage: prepare.py DIR ADDR"""
import os, subprocess, sys

out, addr = sys.argv[1], sys.argv[2]
here = os.path.dirname(os.path.abspath(__file__))
names = [n.strip() for n in open(os.path.join(here, '..', 'hosts.txt')) if n.strip()]
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, 'hosts'), 'w') as f:
    f.write(''.join(f'{addr} {n}\n' for n in names))
cert, key, store = (os.path.join(out, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
san = ','.join('DNS:' + n for n in names)
subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650', '-subj', '/CN=stub',
                '-addext', 'subjectAltName=' + san, '-keyout', key, '-out', cert], check=True, capture_output=True)
if os.path.exists(store):
    os.remove(store)
subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert, '-keystore', store,
                '-storepass', 'changeit', '-storetype', 'JKS'], check=True, capture_output=True)
