# Writes the exclude list of pom.xml into README.md between the EXCLUDED markers.
import re
pom = open('pom.xml').read()
items = re.findall(r'<exclude>([^<]*)</exclude>', pom.split('EXCLUDES-BEGIN')[1].split('EXCLUDES-END')[0])
reasons = {}
for line in open('build/exclude-reasons.txt'):
    if line.strip() and not line.startswith('#'):
        k, v = line.rstrip('\n').split(' ', 1)
        reasons[k] = v
def reason(path):
    piece = re.match(r'.*/(\w+)\.\d+\.java$', path)
    if piece:
        return 'a piece of %s, to be merged into it' % piece.group(1)
    best = max((k for k in reasons if path.startswith(k)), key=len, default=None)
    return reasons[best] if best else 'uses classes that are still missing'
text = '\n'.join('- `%s`: %s' % (i, reason(i)) for i in items)
readme = open('README.md').read()
a, rest = readme.split('<!-- EXCLUDED-BEGIN -->')
_, b = rest.split('<!-- EXCLUDED-END -->')
open('README.md', 'w').write(a + '<!-- EXCLUDED-BEGIN -->\n' + text + '\n<!-- EXCLUDED-END -->' + b)
