/*
 * Lets a Swing file chooser show directories and files whose extension, lowercased, is txt,
 * labelled as text files.
 */
package zalnodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class docANDtxtFileFilter extends FileFilter {



    @Override
    public boolean accept(File f) {
        if(f.isDirectory())return true; // allow directories
        if(getExtension(f).equals("txt"))return true; //allow txt

        return false;
    }
    @Override
    public String getDescription() {
        return "text files(*.txt)";
    }
    private String getExtension(File f){ // returns extension of file
        String ext = "";
        String nazwa = f.getName();
        int i = nazwa.lastIndexOf('.');

        // For "notes.TXT" the last dot is at 5, so the extension is "txt". A leading or trailing
        // dot gives "".
        if(i > 0 &&  i<nazwa.length()-1)
        {
            ext = nazwa.substring(i+1).toLowerCase();
        }
        return ext;
    }
}
