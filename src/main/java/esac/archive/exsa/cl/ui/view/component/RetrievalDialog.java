/*
 * Shows a download's source and destination and, from its constructor, starts fetching an ftp or
 * http URL into a local file. initDownload checks the protocol, for ftp first connecting, logging
 * in as anonymous and setting passive binary mode on the FtpWrapper, then hands a SwingWorker to
 * the thread pool. The worker downloads through the wrapper for that protocol, and its update
 * fills the bar and relabels the button Close. Cancel and closing the window share one path that
 * interrupts the worker, logs out of FTP and disposes the window. The constructor does not make
 * the window visible.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.exsa.cl.ui.helper.FtpWrapper;
import esac.archive.exsa.cl.ui.helper.HttpWrapper;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class RetrievalDialog  extends JFrame {
    private static final long serialVersionUID = 7183095907580972169L;
    /**
     * Null until initDownload creates a worker, so Cancel interrupts only a download that was
     * started.
     */
    private SwingWorker workerTask;
    private JButton cancelButton;
    private PanelBuilder buttonsPanel;
    private JTextField srcField;
    private JTextField destField;
    private JProgressBar progress;
    /**
     * Only RET_CANCEL is ever stored, here and by the one call to doClose.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * One session shared by initDownload, which connects and sets modes, the worker, which
     * downloads over it, and Cancel, which logs out.
     */
    private FtpWrapper ftp;
    private HttpWrapper http;
    private String srcFile = null;
    private String destFile = null;
    private JFrame parentframe;
    static final int RET_CANCEL = 0;

    /**
     * Creates new form RetrievalDialog
     */
    public RetrievalDialog(JFrame parent, boolean modal, String fileToRetrieve,
                           String fileToSave) {
        // The paths are set before initComponents copies them into the text fields, and the
        // wrappers before initDownload uses them.
        parentframe = parent;
        srcFile = fileToRetrieve;
        destFile = fileToSave;

        ftp = new FtpWrapper();
        http = new HttpWrapper();

        initComponents();
        initDownload();
    }

    /**
     * Download window without a parent frame: downloads url into localPath.
     */
    public RetrievalDialog(String url, String localPath) {
        this(null, false, url, localPath);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        cancelButton = new JButton("Cancel Operation");
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelButtonActionPerformed(evt);
                }
            });
 	buttonsPanel =
            new PanelBuilder(
                new FormLayout("fill:default:grow",
                    "m"));
       // The button sits centered in a one-column, growing bar.
       buttonsPanel.add(ButtonBarFactory.buildCenteredBar(cancelButton));

        srcField = new JTextField(250);
        srcField.setText(srcFile);
        srcField.setEditable(false);
        destField = new JTextField(250);
        destField.setText(destFile);
        destField.setEditable(false);

        // Closing the window runs the same path as the Cancel button, so a started worker is
        // interrupted and the FTP session ended.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    closeDialog(evt);
                }
            });

        // Determinate from 0 to 100; initDownload makes it indeterminate once a download starts,
        // and the worker's update sets it to the maximum.
        progress = new JProgressBar(0, 100);
        progress.setStringPainted(true);
        progress.setIndeterminate(false);

        /* We craft the overall panel based on cell positioning*/
        JPanel containerPanel =
            new JPanel(new FormLayout("pref", "pref"));
        containerPanel.setBorder(ViewUtils.createDefaultPanelBorder("Direct Download"));
        
        // Labels go in column 1 and fields in column 3; rows 1, 3, 5 and 7 hold source,
        // destination, the progress bar spanning all three columns, and the right-aligned button
        // bar, with 5 pixel gaps between.
        FormLayout layout = new FormLayout("left:120:grow, 5px, left:420:grow",
                "top:20:grow, 5px, top:20:grow, 5px, top:20:grow, 5px, center:30:grow, 5px");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();
        builder.addLabel("Source", cc.xy(1, 1));
        builder.add(srcField, cc.xy(3, 1));
        builder.addLabel("Destination", cc.xy(1, 3));
        builder.add(destField, cc.xy(3, 3));
        builder.add(progress, cc.xyw(1, 5, 3));
        builder.add(buttonsPanel.getPanel(), cc.xy(3, 7, CellConstraints.RIGHT, CellConstraints.CENTER));

        containerPanel.add(builder.getPanel(), 
        		   new CellConstraints(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT, new Insets(5, 5, 5, 5)));
        
        getContentPane().add(containerPanel);

        setTitle("EXSA Direct Download");
        // Packed once and not resizable, so the window keeps the size computed from these fixed
        // column and row sizes.
        setResizable(false);
        pack();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Initializes the download process by checking the data sent
     * to this panel via the parameters
     */
    private void initDownload() {
        // Every failure, including a malformed URL, an unsupported protocol or a refused FTP
        // connection, shows an error text in the bar of the window, which stays open.
        try {
            /* checks the protocol: we allow ftp and
             * http, any other will not be supported
             yet.
             */
            URL url = new URL(srcFile);
            String protocol = url.getProtocol();

            if (protocol.equals("ftp")) {
                try {
                    if (ftp.connectAndLogin(
                             new URL(srcFile).getHost(), "anonymous", "")) {
                        try {
                            // The bar animates until the worker's update makes it determinate and
                            // full.
                            progress.setIndeterminate(true);
                            Utils.getLogger().debug(
                                "[RetrievalDialog.initDownload]" +
                                " FTP SERVER --- Welcome message:\n" +
                                ftp.getReplyString());

                            Utils.getLogger().debug(
                                "[RetrievalDialog.initDownload]" +
                                " FTP SERVER --- Current Directory:" +
                                ftp.printWorkingDirectory());
                            // Passive and binary mode are set here, before the worker runs,
                            // because the worker's ftp branch only calls downloadFile on this
                            // session.
                            ftp.setPassiveMode(true);
                            Utils.getLogger().info(
                                "[RetrievalDialog.initDownload]" +
                                " FTP SERVER --- Downloading file: " +
                                srcFile + " into :" + destFile);
                            ftp.setBinary();
                            /* Creates the worker that performs the download */
                            workerTask =
                                createSwingWorkerAssociatedToDownloadFile(srcFile,
                                    destFile);
                            Utils.assignTaskToThreadPool(workerTask);
                        } catch (Exception ftpe) {
                            ftpe.printStackTrace();
                            progress.setString("Error retrieving file " +
                                srcFile);
                        }
                    } else {
                        Utils.getLogger().error(
                            "[RetrievalDialog.initDownload]" +
                            " FTP SERVER --- Unable to connect!");
                        progress.setString("Error retrieving file " + srcFile);
                    }

                    // Logged after both the connected and the refused branch; an exception from
                    // connectAndLogin skips it and is handled below.
                    Utils.getLogger().info(
                        "[RetrievalDialog.initDownload] ... Finished FTP retrieval...");
                } catch (Exception e) {
                    Utils.getLogger().error("[RetrievalDialog.initDownload]" +
                        " FTP SERVER --- Error message " + e.getMessage());
                    progress.setString("Error retrieving file " + srcFile);
                }
            } else if (protocol.equals("http")) {
                try {
                    // For http nothing is opened or checked here; the worker passes the full URL
                    // string to HttpWrapper.downloadFile.
                    progress.setIndeterminate(true);
                    Utils.getLogger().debug(
                        "[RetrievalDialog.initDownload]" + " HTTP SERVER ");

                    Utils.getLogger().info("[HttpWrapper]" +
                        " HTTP SERVER --- Downloading file: " + srcFile +
                        " into :" + destFile);
                    /* Creates the worker that performs the download */
                    workerTask = createSwingWorkerAssociatedToDownloadFile(srcFile,
                            destFile);
                    Utils.assignTaskToThreadPool(workerTask);
                } catch (Exception httpe) {
                    httpe.printStackTrace();
                    progress.setString("Error retrieving file " + srcFile);
                }
                Utils.getLogger().info(
                    "[RetrievalDialog.initDownload] ... Finished HTTP retrieval...");
                this.setFocusable(false);
            } else {
                // For example, https or file URLs end here and are caught below.
                throw new IllegalArgumentException(
                    "URL must use 'http:' or 'ftp:'" + "protocol");
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress.setString("Error retrieving file " + srcFile);
        }
    }

    /**
     * Stops a running download and closes an FTP session. After a finished download the same
     * button, relabelled Close, just closes the window.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        if (workerTask != null) {
            // Only a started worker is interrupted.
            workerTask.interrupt();
        }
        try {
            // Logout runs only on a connected session. Any failure here is printed and the window
            // still closes, since doClose comes after the catch.
            if (ftp.isConnected()) {
                ftp.logout();
                ftp.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        doClose(RET_CANCEL);
    }

    /** Closes the dialog as Cancel Operation does */
    private void closeDialog(WindowEvent evt) {
        // The cancel handler does not read its event, so null is passed.
        cancelButtonActionPerformed(null);
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        // The status is stored first, then the window is hidden and disposed.
        setVisible(false);
        dispose();
    }

    private SwingWorker createSwingWorkerAssociatedToDownloadFile(final String srcfile,
        final String destfile) {
        return new SwingWorker() {
                public void init() {
                    // init shows the wait cursor over this window and finish restores the default
                    // one.
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }

                public void finish() {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                public void work() throws Exception {
                    /* checks the protocol: we allow ftp and
                     * http, any other will not be supported
                     yet.
                     */
                    URL url = new URL(srcFile);
                    String protocol = url.getProtocol();

                    if (protocol.equals("ftp")) {
                        // Only the path part of the URL is passed, because the worker is created
                        // only after the session connected to the host in initDownload.
                        ftp.downloadFile(new URL(srcFile).getFile(), destFile);
                    } else if (protocol.equals("http")) {
                        http.downloadFile(srcfile, destfile);
                    }
                }

                // The button keeps the Close label, but its handler still runs the full cancel
                // path, including the FTP logout.
                public void update() {
                    progress.setIndeterminate(false);
                    progress.setValue(progress.getMaximum());
                    progress.setString("Download finished");
                    cancelButton.setText("Close");
                }

                public void showError(Exception e) {
                    // Errors from the worker are shown with parentframe, which is null for windows
                    // made with the two-argument constructor.
                    Utils.showError(e, "Data Retrieval", parentframe);
                }
            };
    }
}
