/*
 * Shows one postcard image under a title, both taken from a URL. In thumbnail mode the image is
 * scaled once to the given dimension and set as the icon of a label inside a bordered panel, which
 * also receives the optional mouse listener. Otherwise a PostCardContainer redraws the stored
 * image on every paint, scaled to fit its size and centered. The thumbnail flag and dimension must
 * be set before initViewComponent builds the matching panel, and updatePanel then loads the image
 * and title.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PostCardItem extends JPanel {
    private static final long serialVersionUID = 6047188436558629613L;
    private JLabel labelImage;
    private boolean thumbnail;
    private JPanel panelImage;
    private JLabel labelTitle;
    /**
     * Size the image is scaled to; the panels around it are made OFFSET pixels larger in each
     * direction.
     */
    private Dimension dimension;
    private BufferedImage currentPostcard;
    /**
     * For a 200 by 150 dimension the panel's preferred size is 230 by 180, and the full-size
     * painter fits the image into the panel size less 30, leaving about 15 pixels on each side.
     */
    private static final int OFFSET = 30;
    private static CellConstraints cc = new CellConstraints();

    /**
     * Creates a new PostCardItem object.
     */
    public PostCardItem(URL postCard, Dimension dimension, MouseListener listener,
        boolean thumbnail) {
        // Stored first because initViewComponent reads both to choose and size the image panel.
        setDimension(dimension);
        setThumbnail(thumbnail);
        initViewComponent();
        updatePanel(postCard, dimension, listener);
    }

    public PostCardItem(URL postCard, Dimension dimension, MouseListener listener) {
        // Giving a listener makes the item a thumbnail.
        this(postCard, dimension, listener, true);
    }

    public PostCardItem(URL postCard, Dimension dimension) {
        // Without a listener the item uses the full-size, repainted view.
        this(postCard, dimension, null, false);
    }

    public void initViewComponent() {
        // Row 1 holds the title at its minimum height, row 2 the growing image area, row 3 a gap
        // below.
        setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, ColumnSpec.DEFAULT_GROW),
            }, new RowSpec[] {
                new RowSpec(RowSpec.CENTER, Sizes.MINIMUM, RowSpec.NO_GROW), new RowSpec(RowSpec.FILL,
                    Sizes.PREFERRED, RowSpec.DEFAULT_GROW), FormFactory.UNRELATED_GAP_ROWSPEC
            }));

        panelImage = new JPanel(new FormLayout(new ColumnSpec[] {
                    new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, ColumnSpec.DEFAULT_GROW),
                }, new RowSpec[] {
                    new RowSpec(RowSpec.FILL, Sizes.PREFERRED, RowSpec.DEFAULT_GROW),
                }));

        // Only this branch creates labelImage and adds panelImage to the item; updatePanel sets
        // the icon only in thumbnail mode, when the label exists.
        if (isThumbnail()) {
            labelImage = ViewUtils.createLabel("");
            panelImage.add(labelImage,
                new CellConstraints(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.CENTER));
            panelImage.setBorder(ViewUtils.createPanelBorder(""));
            panelImage.setPreferredSize(new Dimension(new Double(getDimension().getWidth())
                    .intValue() + OFFSET,
                    new Double(getDimension().getHeight()).intValue() + OFFSET));

            add(panelImage, cc.xy(1, 2));
        } else {
            add(new PostCardContainer(new Dimension(new Double(getDimension().getWidth())
                        .intValue() + OFFSET,
                        new Double(getDimension().getHeight()).intValue() + OFFSET)), cc.xy(1, 2));
        }
        labelTitle = ViewUtils.createLabelTitleTableXS("");
        add(labelTitle, cc.xy(1, 1));
    }

    public void updatePanel(URL postCard, Dimension dimension, MouseListener listener) {
        // A null URL leaves the item without image or title.
        if (postCard == null) {
            return;
        }

        try {
            // A failed read shows an error and returns, so the title and any listener stay unset
            // and any image read earlier is kept.
            currentPostcard = ImageIO.read(postCard);
        } catch (Exception e) {
            Utils.showError(new UIArchiveException("postcard.not.found",
                    new Object[] { postCard }), "Loading Postcard", this);

            return;
        }

        if (isThumbnail()) {
            // Scaled once here to the stored dimension; the full-size view scales in
            // paintComponent instead.
            ImageIcon scaledImage = new ImageIcon(ViewUtils.getScaledImage(currentPostcard,
                        (int) getDimension().getWidth(), (int) getDimension().getHeight()));
            labelImage.setIcon(scaledImage);
        }

        labelTitle.setText(ViewUtils.getPostcardTitle(postCard));

        if (listener != null) {
            // Each call adds the listener again, so repeated updates with the same listener
            // register it more than once.
            panelImage.addMouseListener(listener);
        }

        // Makes the full-size container paint the newly read image.
        repaint();
    }

    /**
     * @return the dimension
     */
    public Dimension getDimension() {
        return dimension;
    }

    /**
     * @param dimension the dimension to set
     */
    public void setDimension(Dimension dimension) {
        this.dimension = dimension;
    }

    /**
     * @return the thumbnail
     */
    public boolean isThumbnail() {
        return thumbnail;
    }

    /**
     * @param thumbnail the thumbnail to set
     */
    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    class PostCardContainer extends JPanel {
        private static final long serialVersionUID = -8409439087593810292L;

        PostCardContainer(Dimension dimension) {
            setPreferredSize(dimension);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Nothing is drawn in thumbnail mode or before an image has been read.
            if (isThumbnail() || currentPostcard == null) {
                return;
            }

            int width = getWidth();
            int height = getHeight();

            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);

            // The image is fitted into the panel less OFFSET and centered: a fit of 200 by 100 in
            // a 230 by 180 panel is drawn at x 15, y 40.
            Dimension dimensionNew = ViewUtils.calculateImgDimension(currentPostcard,
                    width - OFFSET, height - OFFSET);

            // The interpolation hint is set on a copy of the graphics context, which is disposed
            // after drawing, so the hint does not stay on the context passed in.
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(currentPostcard, (width - dimensionNew.width) / 2,
                (height - dimensionNew.height) / 2, dimensionNew.width, dimensionNew.height, null);
            g2.dispose();
        }
    }
}
