#!/usr/bin/env python3
"""Developer tool: which pending/ files compile together with src/main/java (and stubs/android)?
Compiles them with kotlinc + javac, drops the files with errors until the rest compiles; --move git-mv's those into
src/main/java; --report writes each dropped file's first error. The library copies (build/library-copies.txt)
are never candidates.
usage: python3 build/bringin.py WORKTREE [--move] [--only PREFIX ...] [--report FILE] [--all-errors FILE]
Setup, once per machine (paths it reads):
  /tmp/kc/cp.txt      class path of org.jetbrains.kotlin:kotlin-compiler-embeddable:2.4.21 (mvn dependency:build-classpath
                      on a small pom naming it)
  /tmp/kc/appcp.txt   the app's class path: mvn -B -q dependency:build-classpath -Dmdep.outputFile=/tmp/kc/appcp.txt
  /tmp/kc/aarclasses  the AARs' classes: a copy of target/classes right after `mvn -B -q generate-sources` on a clean
                      target/ (before any compile)
and WORKTREE/target/generated-sources/r (run `mvn -B -q generate-sources` after resource changes)."""
import os, re, subprocess, sys, shutil, tempfile, collections, fcntl, time

def slot():
    # at most 3 compiles at once on this machine (memory)
    while True:
        for i in range(3):
            f = open(f'/tmp/kc/slot{i}', 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB); return f
            except OSError:
                f.close()
        time.sleep(3)

KC = open('/tmp/kc/cp.txt').read().strip()
APPCP = open('/tmp/kc/appcp.txt').read().strip() + ':/tmp/kc/aarclasses'
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin')
PLUGINS = [f'{M2}/kotlin-compose-compiler-plugin-embeddable/2.4.21/kotlin-compose-compiler-plugin-embeddable-2.4.21.jar',
           f'{M2}/kotlin-parcelize-compiler/2.4.21/kotlin-parcelize-compiler-2.4.21.jar',
           f'{M2}/kotlin-serialization-compiler-plugin-embeddable/2.4.21/kotlin-serialization-compiler-plugin-embeddable-2.4.21.jar']
LIBRARY_COPIES = None

def files_under(root):
    out = []
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.kt') or f.endswith('.java'):
                out.append(os.path.join(d, f))
    return out

def kotlinc(srcs, out, log):
    args = ['java', '-Xmx5g', '-Xss8m', '-cp', KC, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
            '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn',
            '-Xnullability-annotations=@libcore.util:warn', '-cp', APPCP, '-d', out] + [f'-Xplugin={p}' for p in PLUGINS]
    argf = log + '.args'
    with open(argf, 'w') as f:
        f.write('\n'.join(f'"{a}"' for a in args[5:] + srcs))
    lk = slot()
    r = subprocess.run(args[:5] + ['@' + argf], capture_output=True, text=True)
    lk.close()
    open(log, 'w').write(r.stdout + r.stderr)
    return r.stdout + r.stderr

def javac(srcs, out, kout, log):
    argf = log + '.args'
    with open(argf, 'w') as f:
        f.write('\n'.join(srcs))
    lk = slot()
    r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-proc:none', '--release', '17', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '-cp', kout + ':' + APPCP, '-d', out, '@' + argf], capture_output=True, text=True)
    lk.close()
    open(log, 'w').write(r.stdout + r.stderr)
    return r.stdout + r.stderr

def main():
    wt = os.path.abspath(sys.argv[1])
    os.chdir(wt)
    move = '--move' in sys.argv
    only = []
    if '--only' in sys.argv:
        i = sys.argv.index('--only') + 1
        while i < len(sys.argv) and not sys.argv[i].startswith('--'):
            only.append(sys.argv[i]); i += 1
    skipfile = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'library-copies.txt')
    skip = set(open(skipfile).read().split()) if os.path.exists(skipfile) else set()
    base = files_under(os.path.join(wt, 'src/main/java')) + files_under(os.path.join(wt, 'stubs/android')) + files_under(os.path.join(wt, 'target/generated-sources/r'))
    pend_root = os.path.join(wt, 'pending/src/main/java')
    cands = set()
    for f in files_under(pend_root):
        rel = os.path.relpath(f, pend_root)
        if rel in skip: continue
        if only and not any(rel.startswith(p) for p in only): continue
        cands.add(f)
    tmp = tempfile.mkdtemp(prefix='bringin')
    rounds = 0
    errs_by_file = {}
    while True:
        rounds += 1
        kout = os.path.join(tmp, 'k'); shutil.rmtree(kout, ignore_errors=True)
        out = kotlinc(base + sorted(cands), kout, os.path.join(tmp, 'k.log'))
        if '--all-errors' in sys.argv:
            # one round, no dropping: every kotlin error of src + candidates (what is still missing, all at once)
            with open(sys.argv[sys.argv.index('--all-errors') + 1], 'w') as f:
                nk = 0
                for m in re.finditer(r'^(?:e: )?(?:file://)?([^:\n ]+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)$', out, re.M):
                    if m.group(0).startswith('e:') or ': error: ' in m.group(0):
                        nk += 1
                        f.write(os.path.relpath(m.group(1), wt) + ':' + m.group(2) + '\t' + m.group(4) + '\n')
                if nk == 0:
                    # kotlin clean: add javac's errors too
                    jsrcs = [x for x in base + sorted(cands) if x.endswith('.java')]
                    jout = os.path.join(tmp, 'j'); os.makedirs(jout, exist_ok=True)
                    jo = javac(jsrcs, jout, kout, os.path.join(tmp, 'j.log'))
                    for m in re.finditer(r'^([^:\n ]+\.java):(\d+): error: (.*)$', jo, re.M):
                        f.write(os.path.relpath(m.group(1), wt) + ':' + m.group(2) + '\t' + m.group(3) + '\n')
            print('all errors written'); shutil.rmtree(tmp, ignore_errors=True); return
        bad = set(); baseerr = []
        for m in re.finditer(r'^(?:e: )?(?:file://)?([^:\n ]+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)$', out, re.M):
            f = os.path.abspath(m.group(1))
            if 'error' not in m.group(0) and not m.group(0).startswith('e:'): continue
            if f in cands: bad.add(f); errs_by_file.setdefault(f, m.group(4))
            else: baseerr.append(m.group(0))
        if not bad and ('error' in out.lower() and 'e: ' in out or baseerr):
            if baseerr or re.search(r'^e: ', out, re.M):
                print('kotlinc errors not in candidates:\n' + '\n'.join((baseerr or out.splitlines())[:40])); sys.exit(1)
        print(f'round {rounds}: kotlin {len(cands)} candidates, {len(bad)} with errors', flush=True)
        if bad:
            cands -= bad; continue
        jsrcs = [f for f in base + sorted(cands) if f.endswith('.java')]
        jout = os.path.join(tmp, 'j'); shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
        out = javac(jsrcs, jout, kout, os.path.join(tmp, 'j.log')) if jsrcs else ''
        bad = set(); baseerr = []
        for m in re.finditer(r'^([^:\n ]+\.java):(\d+): error: (.*)$', out, re.M):
            f = os.path.abspath(m.group(1))
            if f in cands: bad.add(f); errs_by_file.setdefault(f, m.group(3))
            else: baseerr.append(m.group(0))
        print(f'round {rounds}: java, {len(bad)} with errors', flush=True)
        if baseerr and not bad:
            print('javac errors not in candidates:\n' + '\n'.join(baseerr[:40])); sys.exit(1)
        if bad:
            cands -= bad; continue
        break
    print(f'{len(cands)} files compile')
    if '--report' in sys.argv:
        rep = sys.argv[sys.argv.index('--report') + 1]
        with open(rep, 'w') as f:
            for k, v in sorted(errs_by_file.items()):
                f.write(f'{os.path.relpath(k, pend_root)}\t{v}\n')
    if move and cands:
        rels = [os.path.relpath(f, wt) for f in sorted(cands)]
        for r in rels:
            dst = os.path.join(wt, r.replace('pending/src/main/java', 'src/main/java', 1))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
        for i in range(0, len(rels), 200):
            chunk = rels[i:i+200]
            for r in chunk:
                subprocess.run(['git', '-C', wt, 'mv', r, r.replace('pending/src/main/java', 'src/main/java', 1)], check=True)
        print('moved', len(rels))
    shutil.rmtree(tmp, ignore_errors=True)

main()
