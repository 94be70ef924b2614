/*
 * Lets a Swing file chooser show directories, so the user can still browse, and files whose
 * extension is log in any letter case.
 */
package zalnodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LogFileFilter extends FileFilter{
    //interface FileFilter(javax.swing.JFileChooser) for using .log files in filechooser
    @Override
    public boolean accept(File f) {
        if(f.isDirectory())
            return true;
        if(getExtension(f).equals("log"))
            return true;
        return false;
    }

    @Override
    public String getDescription() {
        return "Logs (*.log)";
    }
    
    private String getExtension(File f){
        String ext = "";
        String nazwa = f.getName();
        int i = nazwa.lastIndexOf('.');
        
        // A dot at index 0 or at the end gives no extension, so files named ".log" or "a." are
        // hidden.
        if(i > 0 &&  i < nazwa.length() - 1)
                ext = nazwa.substring(i+1).toLowerCase();
        return ext;
    }
}
