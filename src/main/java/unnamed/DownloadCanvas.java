package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas showing three lines of status text with
 * Download / More Details soft keys.
 */
final class DownloadCanvas extends Canvas {

    /** Small font — used for all text on this screen. */
    private Font font;

    /** Reference to the owning {@link GameCore}. */
    private GameCore game;

    /** First status line. */
    private String upperText;

    /** Last status line. */
    private String lowerText;

    /** Middle status line. */
    private String middleText;

    /**
     * Constructs a new download canvas.
     *
     * @param gc the parent {@link GameCore}
     */
    protected DownloadCanvas(GameCore gc) {
        this.font = Font.getFont(0, 0, 8);
        this.upperText = "";
        this.lowerText = "";
        this.middleText = "";
        this.game = gc;
        this.setFullScreenMode(true);
    }

    /**
     * Renders the status text lines and the soft-key labels
     * (Download / More Details on the left; Back, Exit or Continue on the right).
     *
     * @param g the graphics context
     */
    protected final void paint(Graphics g) {
        g.setFont(this.font);
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(255, 255, 255);
        // Anchor 17 is TOP|HCENTER. The three lines sit one font height apart around the vertical
        // centre.
        g.drawString(this.upperText, this.getWidth() / 2, this.getHeight() / 2 - this.font.getHeight(), 17);
        g.drawString(this.middleText, this.getWidth() / 2, this.getHeight() / 2, 17);
        g.drawString(this.lowerText, this.getWidth() / 2, this.getHeight() / 2 + this.font.getHeight(), 17);
        // Label precedence is showBack, then downloadAvailable, then detailsAvailable. If none
        // holds, no soft-key bar is drawn. keyPressed follows the same order so each label matches
        // its action.
        if (GameCore.showBack) {
            if (GameCore.downloadAvailable) {
                this.drawSoftKeys(g, "Download", "Back");
            } else if (GameCore.detailsAvailable) {
                this.drawSoftKeys(g, " More Details", "Back");
            }
        } else if (GameCore.downloadAvailable) {
            // The same test in keyPressed chooses exitApp for "Exit" and showPrevious for
            // "Continue".
            if (GameCore.running && DebugFlags.adsMode != 2) {
                this.drawSoftKeys(g, "Download", "Exit");
            } else {
                this.drawSoftKeys(g, "Download", "Continue");
            }
        } else if (GameCore.detailsAvailable) {
            if (GameCore.canContinue) {
                this.drawSoftKeys(g, " More Details", "Continue");
            } else {
                this.drawSoftKeys(g, " More Details", "Exit");
            }
        }
    }

    /**
     * Sets the status text lines displayed on the download screen.
     *
     * @param upper upper status line
     * @param middle middle status line
     * @param lower lower status line
     */
    protected final void setTexts(String upper, String middle, String lower) {
        this.upperText = upper;
        this.lowerText = lower;
        this.middleText = middle;
    }

    /**
     * Draws the soft-key labels at the bottom of the screen.
     *
     * @param g the graphics context
     * @param leftLabel  label for the left soft-key
     * @param rightLabel label for the right soft-key
     */
    private void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) {
        // With both labels empty, not even the white bar is drawn.
        if (leftLabel.length() <= 0 && rightLabel.length() <= 0) return;
        g.setColor(255, 255, 255);
        g.fillRect(0, this.getHeight() - this.font.getHeight(), this.getWidth(), this.font.getHeight());
        g.setColor(0);
        Font smallFont = this.font;
        g.setFont(this.font);
        // Above 320 px each label is centred on a quarter point. For example, width 400 centres
        // them at x 100 and 300. Narrower screens pin the left label at x 2 and the right one to
        // the right edge.
        if (this.getWidth() > 320) {
            int leftX = this.getWidth() / 4 - this.font.stringWidth(leftLabel) / 2;
            // Only the left label is clamped at 0.
            if (leftX < 0) leftX = 0;
            if (leftLabel.length() > 0) {
                // Anchor 36 is BOTTOM|LEFT, so text sits on the bottom edge. Anchor 40 below is
                // BOTTOM|RIGHT.
                g.drawString(leftLabel, leftX, this.getHeight(), 36);
            }
            int rightX = this.getWidth() / 2 + this.getWidth() / 4 - this.font.stringWidth(rightLabel) / 2;
            if (rightLabel.length() > 0) {
                g.drawString(rightLabel, rightX, this.getHeight(), 36);
            }
        } else {
            if (leftLabel.length() > 0) {
                g.drawString(leftLabel, 2, this.getHeight(), 36);
            }
            if (rightLabel.length() > 0) {
                g.drawString(rightLabel, this.getWidth(), this.getHeight(), 40);
            }
        }
        g.setFont(smallFont);
    }

    /**
     * Handles pointer-released events on the soft-key area.
     * Left half = left soft-key, right half = right soft-key.
     *
     * @param x the pointer X coordinate
     * @param y the pointer Y coordinate
     */
    protected final void pointerReleased(int x, int y) {
        // The touch zone is two font heights tall, though the bar drawn is one. Because the
        // comparisons are strict, x 0, x at exactly half the width, and the bottom row hit
        // nothing.
        if (x > 0 && x < this.getWidth() / 2 && y > this.getHeight() - (this.font.getHeight() << 1) && y < this.getHeight()) {
            this.keyPressed(-6);
        } else if (x > this.getWidth() / 2 && x < this.getWidth() && y > this.getHeight() - (this.font.getHeight() << 1) && y < this.getHeight()) {
            this.keyPressed(-7);
        }
    }

    /**
     * Handles soft-key presses on the download screen.
     *
     * @param key the key code
     */
    protected final void keyPressed(int key) {
        switch (key) {
            // The left soft key and select do the same thing: download if it is available, else
            // open details, else nothing.
            case -6: 
            case -5: {
                if (GameCore.downloadAvailable) {
                    this.game.openLink(this.game.downloadLink);
                    break;
                }
                if (!GameCore.detailsAvailable) break;
                this.game.openLink(this.game.detailsLink);
                break;
            }
            case -7: {
                if (GameCore.showBack) {
                    this.game.goBack();
                    break;
                }
                if (GameCore.downloadAvailable) {
                    if (GameCore.running && DebugFlags.adsMode != 2) {
                        GameCore.exitApp();
                        break;
                    }
                    this.game.showPrevious();
                    break;
                }
                // With neither link available the right key does nothing, matching the absence of
                // labels.
                if (!GameCore.detailsAvailable) break;
                if (GameCore.canContinue) {
                    this.game.showPrevious();
                    break;
                }
                // Reached when details are available, showBack is false and canContinue is false,
                // matching the "Exit" label.
                GameCore.exitApp();
            }
        }
    }
}
