#!/usr/bin/python3
"""Writes the placeholder art of src/main/res/drawable-xhdpi: one solid shape per image, in a colour
of its own, with a word where the image is the only face of a button. Where the code tints the image
(its tint paints every opaque pixel), the word is cut out of the shape (word colour None), so that the
button's background shows through it in each state.

  /usr/bin/python3 tools/placeholder-art.py      (needs Debian's python3-pil and fonts-dejavu-core)

A development helper: the PNGs it writes are committed, the build does not run it. Sizes are in
pixels for xhdpi (2 px per dp)."""
import os
from PIL import Image, ImageDraw, ImageFont

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'drawable-xhdpi')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

WHITE, BLACK = '#FFFFFF', '#000000'
BLUE, DARK_BLUE, LIGHT_BLUE = '#1565C0', '#0D47A1', '#42A5F5'
GRAY, DARK_GRAY = '#9E9E9E', '#424242'

# name: (shape, width, height, fill, word, word colour)
ART = {
    # settings and about screens (shown beside their titles)
    'about': ('circle', 96, 96, '#00897B', None, None),
    'autoplay': ('circle', 96, 96, '#43A047', None, None),
    'feedback': ('circle', 96, 96, '#FB8C00', None, None),
    'fullscreen': ('square', 96, 96, '#8E24AA', None, None),
    'ic_live_tv': ('rounded', 96, 96, '#E53935', None, None),
    'temperature': ('circle', 96, 96, '#FFB300', None, None),
    'ic_feedback': ('circle', 48, 48, '#F4511E', None, None),
    'ic_delete': ('square', 48, 48, '#C62828', None, None),
    'profile': ('circle', 48, 48, '#546E7A', None, None),
    'schedule_logo': ('rounded', 240, 96, '#37474F', 'LOGO', WHITE),
    'app_logo_wordmark': ('rounded', 320, 96, '#263238', 'LOGO', WHITE),
    # full-area backgrounds (stretched to their box)
    'bg_gradient_dark': ('square', 64, 36, '#101828', None, None),
    'hs_modal_dialog_background': ('square', 64, 36, '#1C2A3A', None, None),
    'tv_search_background': ('square', 64, 36, '#0B1A2E', None, None),
    # menu buttons (each has a label beside it): resting and focused
    'search': ('circle', 64, 64, '#26A69A', None, None),
    'search_focus': ('circle', 64, 64, WHITE, None, None),
    'ic_channel_settings': ('square', 64, 64, '#A1887F', None, None),
    'ic_channel_settings_focused': ('square', 64, 64, WHITE, None, None),
    'pencil': ('square', 48, 48, '#FF7043', None, None),
    'no_container_placeholder': ('circle', 96, 96, '#616161', None, None),
    # small marks (tinted by the code where it sets a colour filter)
    'ic_clock': ('circle', 48, 48, WHITE, None, None),
    'ic_location': ('circle', 48, 48, WHITE, None, None),
    'ic_time_ago_separator': ('circle', 16, 16, '#BDBDBD', None, None),
    'live_red_dot': ('circle', 16, 16, '#E53935', None, None),
    'ic_error_outline': ('circle', 96, 96, '#E53935', None, None),
    'ic_star_favorite_filled': ('star', 96, 96, '#FFC107', None, None),
    # location list rows: current location (circle) and a suggestion (square), focused and resting
    'ic_choose_current_location_focus': ('circle', 48, 48, LIGHT_BLUE, None, None),
    'ic_choose_current_location_unfocus': ('circle', 48, 48, GRAY, None, None),
    'ic_choose_location_item_focus': ('square', 48, 48, LIGHT_BLUE, None, None),
    'ic_choose_location_item_unfocus': ('square', 48, 48, GRAY, None, None),
    # muted-tags rows: focused row, resting row
    'ic_mute_tags_menu': ('circle', 48, 48, LIGHT_BLUE, None, None),
    'ic_mute_focused': ('circle', 48, 48, GRAY, None, None),
    # thumbnails: the video-card placeholder and the banner placeholder
    'no_image_thumbnail': ('square', 64, 36, '#37474F', None, None),
    'placeholder_landscape_vertical': ('square', 64, 36, '#455A64', None, None),
    # buttons whose only face is the image; the thumbs are tinted (controls and tags menu): word cut out
    'ic_thumbs_up': ('circle', 96, 96, '#43A047', 'Like', None),
    'ic_thumbs_down': ('circle', 96, 96, '#EC407A', 'Dislike', None),
    'play_button_normal': ('circle', 96, 96, DARK_GRAY, 'Play', WHITE),
    'play_button_focused': ('circle', 96, 96, WHITE, 'Play', DARK_BLUE),
    'play_button_pressed': ('circle', 96, 96, BLUE, 'Play', WHITE),
    'pause_button_normal': ('circle', 96, 96, DARK_GRAY, 'Pause', WHITE),
    'pause_button_focused': ('circle', 96, 96, WHITE, 'Pause', DARK_BLUE),
    'pause_button_pressed': ('circle', 96, 96, BLUE, 'Pause', WHITE),
    'control_closed_captions': ('circle', 96, 96, '#5E35B1', 'CC', WHITE),
    'control_quality': ('circle', 96, 96, '#00838F', 'HD', WHITE),
    'control_rewind': ('circle', 96, 96, '#6D4C41', '-10s', WHITE),
    'control_fast_forward': ('circle', 96, 96, '#6D4C41', '+10s', WHITE),
    'control_previous': ('circle', 96, 96, '#455A64', 'Prev', WHITE),
    'control_next': ('circle', 96, 96, '#455A64', 'Next', WHITE),
    'control_fullscreen': ('circle', 96, 96, '#8E24AA', 'Full', WHITE),
    'control_pip': ('circle', 96, 96, '#3949AB', 'PiP', WHITE),
    'control_back': ('circle', 96, 96, '#616161', 'Back', WHITE),
    'control_voice_input': ('circle', 96, 96, '#C62828', 'Mic', WHITE),
    'control_close': ('circle', 96, 96, '#616161', 'Close', WHITE),
}


def star(w, h):
    import math
    cx, cy, r1, r2 = w / 2, h / 2, min(w, h) / 2, min(w, h) / 5
    return [(cx + (r1 if i % 2 == 0 else r2) * math.sin(i * math.pi / 5),
             cy - (r1 if i % 2 == 0 else r2) * math.cos(i * math.pi / 5)) for i in range(10)]


def draw(name, shape, w, h, fill, word, word_colour):
    s = 4  # drawn large, then scaled down: smooth edges
    img = Image.new('RGBA', (w * s, h * s), (0, 0, 0, 0))
    d = ImageDraw.Draw(img)
    box = (0, 0, w * s - 1, h * s - 1)
    if shape == 'circle':
        d.ellipse(box, fill=fill)
    elif shape == 'rounded':
        d.rounded_rectangle(box, radius=min(w, h) * s // 5, fill=fill)
    elif shape == 'star':
        d.polygon(star(w * s, h * s), fill=fill)
    else:
        d.rectangle(box, fill=fill)
    if word:
        size = h * s // 3
        font = ImageFont.truetype(FONT, size)
        while d.textlength(word, font=font) > w * s * 0.8:
            size -= s
            font = ImageFont.truetype(FONT, size)
        # no colour: the word's pixels become transparent
        d.text((w * s / 2, h * s / 2), word, font=font, fill=word_colour or (0, 0, 0, 0), anchor='mm')
    img.resize((w, h), Image.LANCZOS).save(os.path.join(OUT, name + '.png'), optimize=True)


os.makedirs(OUT, exist_ok=True)
for n, a in sorted(ART.items()):
    draw(n, *a)
print('%d images in %s' % (len(ART), os.path.normpath(OUT)))
