// Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves.
package libs.mjn.prettydialog;

/**
 * Run when its button is tapped.
 */
public interface PrettyDialogCallback {
    void onClick();
}
