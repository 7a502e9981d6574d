#!/usr/bin/env python3
"""Settles the pom's NOT-YET-BUILT list (a development helper; the list only shrinks).

  python3 tools/settle-excludes.py [--try PATH_OR_DIR ...] [--all]

Takes the given files (or every file under the given folders of src/main/java; --all: every listed file)
off the list, then compiles (mvn -o compile) and puts back each file the compilers report errors in,
until the build compiles. Prints what came in. Run tools/jarify-aars.sh once before.
"""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
BLOCK = re.compile(r'(<!-- NOT-YET-BUILT-BEGIN -->\n)(.*?)(\s*<!-- NOT-YET-BUILT-END -->)', re.S)

def listed():
    return set(re.findall(r'<exclude>([^<]+)</exclude>', BLOCK.search(open('pom.xml').read()).group(2)))

def write(ex):
    s = open('pom.xml').read()
    body = ''.join('                    <exclude>%s</exclude>\n' % e for e in sorted(ex)).rstrip('\n')
    open('pom.xml', 'w').write(BLOCK.sub(lambda m: m.group(1) + body + m.group(3), s))

def main(argv):
    start = listed()
    ex = set(start)
    if '--all' in argv:
        ex = set()
    for t in [a for a in argv if not a.startswith('--')]:
        t = t.removeprefix('src/main/java/').rstrip('/')
        ex = {e for e in ex if e != t and not e.startswith(t + '/')}
    for i in range(60):
        write(ex)
        subprocess.run('rm -rf target/main-src target/classes', shell=True)
        r = subprocess.run('mvn -B -q -o compile', shell=True, capture_output=True, text=True)
        out = r.stdout + r.stderr
        open('target/settle-last.log', 'w').write(out)
        if r.returncode == 0:
            break
        bad = {b for b in re.findall(r'target/main-src/([^:\s\]]+?\.(?:kt|java))', out)
               if os.path.exists('src/main/java/' + b)}
        if not bad:
            print(out[-4000:]); sys.exit('settle-excludes: the build fails outside the listed files (target/settle-last.log)')
        ex |= bad
        print('round %d: %d file(s) put back, %d listed' % (i, len(bad), len(ex)), flush=True)
    came = sorted(start - ex)
    print('settled: %d listed; came in: %d' % (len(ex), len(came)))
    for c in came: print('  +', c)
    went = sorted(ex - start)
    for c in went: print('  - (new file failing)', c)

main(sys.argv[1:])
