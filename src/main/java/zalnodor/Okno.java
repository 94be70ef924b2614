package zalnodor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Main window. It picks a log, splits it into ten equal line slices and writes the chosen slices
 * after filtering. The filtering runs on its own thread through run().
 */
class Okno extends JFrame implements ActionListener, Serializable, Runnable{
    JTextField nazwaPliku;//TextField showing the filename
    
    JCheckBox procenty[] = new JCheckBox[10];//checkboxes for selecting processed parts of log
    
    JCheckBox deleteColorButton;
    
    JCheckBox Podzial[];
    JCheckBox tell, sayteam, sayclan, sayadmin, say, kill, ClientUserinfoChanged, ClientConnect, ClientBegin, ClientDisconnect, setteam, ADMINCMD, Item, DUEL, IPconnect, USESJAPLUS, deleteColor, others;//setup for filter checkboxes
    JButton go;
    JButton openFile; //button for opening file

    JButton runButton;// button for running filtering
    final JFileChooser fc = new JFileChooser(); //file chooser Dialog
    JPanel panel, panel1, panel2, panel3; //panels
    int returnVal;// ok/cancel
    JProgressBar progressBar; // progressBar
    JLabel errorExtension, procentyLabel, filterLabel, filterImportant, filterNotImportant, filterColor, linecountLabel;//labels
    SpringLayout layout = new SpringLayout();//SpringLayout is used in here
    File plik;//chosen file
    /**
     * The line count divided by ten with integer division. For example, 1234 lines gives 123 lines
     * per slice; the last slice also takes the 4 left over.
     */
    int the10percent;// 1/10 count of lines
    /**
     * Index of the slice run() is working on. It is reset to 0 before each run.
     */
    int currentPart = 0;// currently processed part of log (0-9)
    int progress = 0;//current progress of work
    int lineCount = 0;//amount of lines


    public Okno(){//creating window
    setTitle("JA Log Filter");//title of Window
    // The progress bar and run button offsets below read getWidth(), so this size must be set
    // before them.
    setSize (900,600);//hard coded size of program window

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);//interface-related
    // The window is shown before the panel is added to the content pane at the end of the
    // constructor, which then validates it so the panel is laid out and drawn.
    setVisible (true);


    panel = new JPanel();//creating of panel
    fc.addChoosableFileFilter(new docANDtxtFileFilter());//creating Filefilters
    fc.addChoosableFileFilter(new LogFileFilter());

    panel.setLayout(layout);//setting up panel layout to SpringLayout

    openFile = new JButton("Select .log file");//Button to chose file to process
    openFile.addActionListener(this);// assigning listener

    errorExtension = new JLabel("");// Label used to show error .log file not selected correctly
    nazwaPliku = new JTextField(20);//20 characters wide

    panel.add(openFile);//adding items to panel
    panel.add(nazwaPliku);
    panel.add(errorExtension);
    
	//using SpringLayout to put elements on their places
    layout.putConstraint(SpringLayout.WEST, nazwaPliku, 200, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, nazwaPliku, 13, SpringLayout.NORTH, panel);
    layout.putConstraint(SpringLayout.WEST, openFile, 5, SpringLayout.EAST, nazwaPliku);
    layout.putConstraint(SpringLayout.NORTH, openFile, 10, SpringLayout.NORTH, panel);

    layout.putConstraint(SpringLayout.WEST, errorExtension, 10, SpringLayout.EAST, openFile);
    layout.putConstraint(SpringLayout.NORTH, errorExtension, 14, SpringLayout.NORTH, panel);


    // Ten slice checkboxes in one row, all selected at first. The labels run from "0—>9%" to
    // "90—>100%"; the last one ends at 100 instead of 99.
    for(int i = 0; i<10; i++){
            procenty[i] = new JCheckBox();
        if(i != 9)
            procenty[i].setText( (i*10) + "—>" + (i*10+9) + "%");//setting text for checkboxes with text
        else procenty[i].setText( (i*10) + "—>" + (i*10+10) + "%");
        procenty[i].setSelected(true);
        panel.add(procenty[i]);//adding checkes to panel
        if(i==0){ //if it's the first checkbox, put it under named textbox of filename
            layout.putConstraint(SpringLayout.WEST, procenty[i], 5, SpringLayout.WEST, panel);
            layout.putConstraint(SpringLayout.NORTH, procenty[i], 25, SpringLayout.SOUTH, nazwaPliku);
        }
        else {//else put it in correct place
            layout.putConstraint(SpringLayout.WEST, procenty[i], 5, SpringLayout.EAST, procenty[i-1]);
            layout.putConstraint(SpringLayout.NORTH, procenty[i], 25, SpringLayout.SOUTH, nazwaPliku);
        }
    }

    procentyLabel = new JLabel("Chose parts of logs to process:");// label text
    panel.add(procentyLabel);
    layout.putConstraint(SpringLayout.WEST, procentyLabel, 5, SpringLayout.WEST, panel);//place label on correct place
    layout.putConstraint(SpringLayout.SOUTH, procentyLabel, 1, SpringLayout.NORTH, procenty[0]);//if it's slightly out of place, increase or decrease the 'y' argument to make it better positioned

    //checkboxes
    //no need for gridlayout here, as SpringLayout is nice option
    say = new JCheckBox("say");
    sayteam = new JCheckBox("say_team");
    sayclan = new JCheckBox("say_clan");
    sayadmin = new JCheckBox("say_admin");
    tell = new JCheckBox("tell");
    kill = new JCheckBox("kill");
    ClientUserinfoChanged = new JCheckBox("ClientUserinfoChanged");
    ClientConnect = new JCheckBox("ClientConnect");
    ClientBegin = new JCheckBox("ClientBegin");
    ClientDisconnect = new JCheckBox("ClientDisconnect");
    setteam = new JCheckBox("setteam");
    ADMINCMD = new JCheckBox("ADMIN CMD");
    Item = new JCheckBox("Item");
    DUEL = new JCheckBox("DUEL");
    IPconnect = new JCheckBox("connected under IP");
    USESJAPLUS = new JCheckBox("USES JA+ PLUGIN v");
    deleteColor = new JCheckBox("Remove color tags (^1,^2,^3...)");
    others = new JCheckBox("Everything other");

    panel.add(kill);
    panel.add(IPconnect);
    panel.add(ADMINCMD);
    panel.add(say);
    panel.add(sayteam);
    panel.add(sayclan);
    panel.add(sayadmin);
    panel.add(tell);
    panel.add(ClientConnect);
    panel.add(ClientBegin);
    panel.add(ClientDisconnect);
    panel.add(ClientUserinfoChanged);
    panel.add(DUEL);
    panel.add(setteam);
    panel.add(Item);
    panel.add(USESJAPLUS);
    panel.add(deleteColor);
    panel.add(others);
//labels
    filterLabel = new JLabel("Chose filter options:");
    filterImportant = new JLabel("Important:");
    filterNotImportant = new JLabel("Not important:");
    filterColor = new JLabel("Additional:");
    panel.add(filterLabel);
    panel.add(filterImportant);
    panel.add(filterNotImportant);
    panel.add(filterColor);
//	positions
    layout.putConstraint(SpringLayout.WEST, filterLabel, 5, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, filterLabel, 15, SpringLayout.SOUTH, procenty[0]);
    layout.putConstraint(SpringLayout.WEST, filterImportant, 30, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, filterImportant, 1, SpringLayout.SOUTH, filterLabel);

    layout.putConstraint(SpringLayout.WEST, kill, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, kill, 1, SpringLayout.SOUTH, filterImportant);
    layout.putConstraint(SpringLayout.WEST, IPconnect, 5, SpringLayout.EAST, kill);
    layout.putConstraint(SpringLayout.NORTH, IPconnect, 0, SpringLayout.NORTH, kill);
    layout.putConstraint(SpringLayout.WEST, ADMINCMD, 5, SpringLayout.EAST, IPconnect);
    layout.putConstraint(SpringLayout.NORTH, ADMINCMD, 0, SpringLayout.NORTH, IPconnect);
    layout.putConstraint(SpringLayout.WEST, USESJAPLUS, 5, SpringLayout.EAST, ADMINCMD);
    layout.putConstraint(SpringLayout.NORTH, USESJAPLUS, 0, SpringLayout.NORTH, ADMINCMD);

    layout.putConstraint(SpringLayout.WEST, say, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, say, -4, SpringLayout.SOUTH, kill);
    layout.putConstraint(SpringLayout.WEST, sayteam, 5, SpringLayout.EAST, say);
    layout.putConstraint(SpringLayout.NORTH, sayteam, 0, SpringLayout.NORTH, say);
    layout.putConstraint(SpringLayout.WEST, sayclan, 5, SpringLayout.EAST, sayteam);
    layout.putConstraint(SpringLayout.NORTH, sayclan, 0, SpringLayout.NORTH, sayteam);
    layout.putConstraint(SpringLayout.WEST, sayadmin, 5, SpringLayout.EAST, sayclan);
    layout.putConstraint(SpringLayout.NORTH, sayadmin, 0, SpringLayout.NORTH, sayclan);
    layout.putConstraint(SpringLayout.WEST, tell, 5, SpringLayout.EAST, sayadmin);
    layout.putConstraint(SpringLayout.NORTH, tell, 0, SpringLayout.NORTH, sayadmin);
    layout.putConstraint(SpringLayout.WEST, filterNotImportant, 30, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, filterNotImportant, 1, SpringLayout.SOUTH, say);
    layout.putConstraint(SpringLayout.WEST, ClientConnect, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, ClientConnect, 1, SpringLayout.SOUTH, filterNotImportant);
    layout.putConstraint(SpringLayout.WEST, ClientBegin, 5, SpringLayout.EAST, ClientConnect);
    layout.putConstraint(SpringLayout.NORTH, ClientBegin, 0, SpringLayout.NORTH, ClientConnect);
    layout.putConstraint(SpringLayout.WEST, ClientDisconnect, 5, SpringLayout.EAST, ClientBegin);
    layout.putConstraint(SpringLayout.NORTH, ClientDisconnect, 0, SpringLayout.NORTH, ClientBegin);
    layout.putConstraint(SpringLayout.WEST, ClientUserinfoChanged, 5, SpringLayout.EAST, ClientDisconnect);
    layout.putConstraint(SpringLayout.NORTH, ClientUserinfoChanged, 0, SpringLayout.NORTH, ClientDisconnect);
    layout.putConstraint(SpringLayout.WEST, DUEL, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, DUEL, -4, SpringLayout.SOUTH, ClientConnect);
    layout.putConstraint(SpringLayout.WEST, setteam, 5, SpringLayout.EAST, DUEL);
    layout.putConstraint(SpringLayout.NORTH, setteam, 0, SpringLayout.NORTH, DUEL);
    layout.putConstraint(SpringLayout.WEST, Item, 5, SpringLayout.EAST, setteam);
    layout.putConstraint(SpringLayout.NORTH, Item, 0, SpringLayout.NORTH, setteam);

    layout.putConstraint(SpringLayout.WEST, others, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, others, 1, SpringLayout.SOUTH, DUEL);

    layout.putConstraint(SpringLayout.WEST, filterColor, 30, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, filterColor, 1, SpringLayout.SOUTH, others);
	
    layout.putConstraint(SpringLayout.WEST, deleteColor, 40, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, deleteColor, 1, SpringLayout.SOUTH, filterColor);

    // Chat, kill, admin, plugin and IP lines are kept by default. Connection, duel, team, item and
    // other lines are dropped unless ticked.
    say.setSelected(true);
    sayteam.setSelected(true);
    sayclan.setSelected(true);
    sayadmin.setSelected(true);
    tell.setSelected(true);
    kill.setSelected(true);
    ADMINCMD.setSelected(true);
    USESJAPLUS.setSelected(true);
    IPconnect.setSelected(true);

    progressBar = new JProgressBar();
    progressBar.setStringPainted(true);
    panel.add(progressBar);

    // With the 900 pixel width, this is 900/2-110 = 340 pixels from the left.
    layout.putConstraint(SpringLayout.WEST, progressBar, (this.getWidth()/2)-110, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, progressBar, 5, SpringLayout.SOUTH, deleteColor);

    runButton = new JButton("Begin processing!");
    runButton.addActionListener(this);
    panel.add(runButton);

    layout.putConstraint(SpringLayout.WEST, runButton, (this.getWidth()/2)-105, SpringLayout.WEST, panel);
    layout.putConstraint(SpringLayout.NORTH, runButton, 5, SpringLayout.SOUTH, progressBar);

    linecountLabel = new JLabel("");
    panel.add(linecountLabel);

    layout.putConstraint(SpringLayout.WEST, linecountLabel, 5, SpringLayout.EAST, progressBar);
    layout.putConstraint(SpringLayout.SOUTH, linecountLabel, 1, SpringLayout.SOUTH, progressBar);


    getContentPane().add(panel);
    validate();
    }

    public void actionPerformed(ActionEvent ae){
        if (ae.getSource() == openFile){ //Selecting file
            // A dialog that was cancelled or closed leaves the previous file and slice size
            // unchanged.
            int returnVal = fc.showDialog(null, "Select");
            if (returnVal == JFileChooser.APPROVE_OPTION){
                File poprzedni = plik;//file chosen before, kept if the new one is rejected
                plik = fc.getSelectedFile();

            // Files are accepted by extension only (.log, .txt or .doc), and the check ignores
            // case. Any other file is rejected, and plik goes back to the file chosen before.
            if(!getExtension(plik).equals("log") && !getExtension(plik).equals("txt") && !getExtension(plik).equals("doc")){//if not .log, .txt or .doc file
            errorExtension.setForeground(Color.red);
            errorExtension.setText("ERROR: Not suported file type!");
            plik = poprzedni;
            }
            else{//if .log or .txt or .doc file
                nazwaPliku.setText(plik.getName());
                if(getExtension(plik).equals("log")){
                    errorExtension.setForeground(Color.green);
                    errorExtension.setText("OK"); //if .log
                }
                else {
                    errorExtension.setForeground(Color.orange);
                    errorExtension.setText("WARNING: Text file different than \".log\" detected."); //if .txt or .doc
                }
            // getLineCount reads the whole file, so this branch reads it three times: here, for
            // lineCount and in get10percent.
            progressBar.setMaximum(getLineCount(plik));
            progressBar.setForeground(Color.gray);
            lineCount = getLineCount(plik);
            linecountLabel.setText(""+lineCount+" lines");
            the10percent = get10percent(plik);
            }
            }
        }
        if(ae.getSource() == runButton){ // if 'Run' button pressed
            // Counters are reset so a second run over the same file starts at slice 0 with an
            // empty bar.
            currentPart = 0;
            progress = 0;
            progressBar.setMaximum(getLineCount(plik));
            progressBar.setString(null);
            progressBar.setValue(progress);
            // Filtering runs off the event thread so the window stays responsive. Both buttons stay
            // disabled until run() ends, so no second run or new file shares the fields meanwhile.
            runButton.setEnabled(false);
            openFile.setEnabled(false);
            Thread watek = new Thread(this); // creating new thread for processing
            watek.start(); //starting created thread
        }
    }

    /**
     * Returns the lowercased text after the last dot. For example, "Server.LOG" gives "log". It
     * returns "" when there is no dot, the dot is first, or the dot is last.
     */
    public String getExtension(File f){//simple method returning files extension
        String ext = "";
        String nazwa = f.getName();
        int i = nazwa.lastIndexOf('.');

        if(i > 0 &&  i<nazwa.length()-1)
        {
            ext = nazwa.substring(i+1).toLowerCase();
        }
        return ext;
    }

    /**
     * Cuts at the last dot under the same rules as getExtension. For example, "a.b.log" gives
     * "a.b", and ".log" is returned unchanged.
     */
    public String removeExtension(String s){ //simple method removing files extension
        int i = s.lastIndexOf('.');
        if(i > 0 &&  i<s.length()-1){
            s = s.substring(0,i);
        }
        return s;
    }

    /**
     * Counts lines by reading the file to the end. If the file cannot be read, the error is
     * swallowed and the count reached so far is returned, or 0.
     */
    public int getLineCount(File f){ //simple method returning amount of lines in text file object
        int lineCount = 0;
        try(BufferedReader br = new BufferedReader(new FileReader(f))){
            while(br.readLine() != null){
                lineCount++;
            }
        }
        catch(Exception e){ }
        return lineCount;
    }


    public int get10percent(File f){ //additional method to receive value of 10%
    	return getLineCount(f)/10;
    }

    /**
     * Returns "" for a line to be dropped, otherwise the line unchanged. Pattern.matches must
     * match the whole line, hence the leading and trailing ".*". Each tag must follow a digit, a
     * colon and two digits, as in "12:34 Kill: ...".
     */
    public String filtrujLinie(String linia){
        // Once a line is set to "", none of the later patterns can match it, so it stays dropped.
        if(kill.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*Kill:.*",linia))
                linia = "";
  //    sayall z czatu
        if(say.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*say:.*",linia))
                linia = "";
        if(sayteam.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*say_team:.*",linia))
                linia = "";
        if(sayclan.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*say_clan:.*",linia))
                linia = "";
        if(sayadmin.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*say_admin:.*",linia))
                linia = "";
        if(tell.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*tell:.*",linia))
                linia = "";
        if(ClientConnect.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*ClientConnect:.*",linia))
                linia = "";
        if(ClientUserinfoChanged.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*ClientUserinfoChanged:.*",linia))
                linia = "";
        if(ClientBegin.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*ClientBegin:.*",linia))
                linia = "";
        if(ClientDisconnect.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*ClientDisconnect:.*",linia))
                linia = "";
        if(Item.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*Item:.*",linia))
                linia = "";
        if(setteam.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*setteam:.*",linia))
                linia = "";
//System admin
        if(ADMINCMD.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*ADMIN CMD EXECUTED.*",linia))
                linia = "";
// czasy pojedynków
        if(DUEL.isSelected()==false && Pattern.matches(".*[0-9]:[0-9][0-9].*DUEL END.*",linia))
                linia = "";
        // These IP lines need no time stamp; a plain substring anywhere in the line is enough.
        if(IPconnect.isSelected()==false) {
            if(linia.contains("connected under IP ->")||linia.contains("Player with same IP "))
                    linia = "";
        }
        // Both phrases must appear in the line, unlike the IP check, where either one is enough.
        if(USESJAPLUS.isSelected()==false && linia.contains("USES JA+ PLUGIN v") && linia.contains("will be known as a"))
                linia = "";
        // With "Everything other" unticked, a line that carries none of the known tags is dropped.
        // This also applies to tagged lines whose own box is ticked, since only untagged lines are
        // affected.
        if(others.isSelected()==false){ //selecting everything other
            if(!Pattern.matches(".*[0-9]:[0-9][0-9].*Kill:.*",linia) //kill filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*say:.*",linia) //say filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*say_team:.*",linia) //say_team filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*say_clan:.*",linia) //say_clan filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*say_admin:.*",linia) //say_admin filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*tell:.*",linia) //tell filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*ClientConnect:.*",linia) //ClientConnect filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*ClientUserinfoChanged:.*",linia) //ClientUserinfoChanged filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*ClientBegin:.*",linia) //ClientBegin filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*ClientDisconnect:.*",linia) //ClientDisconnect filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*Item:.*",linia) //ITEM filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*setteam:.*",linia) //SETTEAM filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*ADMIN CMD EXECUTED.*",linia) // ADMIN CMD filter tag
            && !Pattern.matches(".*[0-9]:[0-9][0-9].*DUEL END.*",linia) //DUEL END filter tag
            && !linia.contains("connected under IP ->") //connected under IP filter tag
            && !linia.contains("Player with same IP ")  //Same IP filter tag
            && !linia.contains("USES JA+ PLUGIN v") //USES JA+ PLUGIN filter tag
            && !linia.contains("will be known as a")    //"will be known as" filter tag
            ) linia = "";//if all above fails, deletes line;
        }
    return linia;
    }

    /**
     * Removes "^" followed by a single digit. For example, "^1Red^7Name" becomes "RedName". A
     * caret before any other character is kept.
     */
    public String deleteColor(String linia){
        linia = linia.replaceAll("\\^1","");
        linia = linia.replaceAll("\\^2","");
        linia = linia.replaceAll("\\^3","");
        linia = linia.replaceAll("\\^4","");
        linia = linia.replaceAll("\\^5","");
        linia = linia.replaceAll("\\^6","");
        linia = linia.replaceAll("\\^7","");
        linia = linia.replaceAll("\\^8","");
        linia = linia.replaceAll("\\^9","");
        linia = linia.replaceAll("\\^0","");
        return linia;
    }

    /**
     * Reads the10percent lines, plus the lines left over by the division when ostatni marks the last
     * slice, and writes the ones that survive the filter. If a read or write fails, the exception
     * ends the slice early without notice.
     */
    public void process10percent(BufferedReader br, BufferedWriter bw, boolean ostatni){ //processing one 10% of file
        try{
            // Progress advances once per line read, whether or not the line is kept.
            for(int a = 0; a<this.the10percent + (ostatni ? lineCount%10 : 0); ++a){//processes 10% of lines
                progress++;
                progressBar.setValue(progress); //increasing progress
                linecountLabel.setText("Current progress:"+progress+"/"+lineCount+" lines"); //writing about processed records
                String linia = br.readLine();// read line
                linia = filtrujLinie(linia);//filter line bu filter function
                if(linia.equals(""))continue;//if was processed and string became empty (line didn't survive filter)-skips rest of code, run next loop iteration
                if(deleteColor.isSelected() == true){
                    linia = deleteColor(linia);//deleting colortags from string
                }
                // Each kept line ends with a carriage return only.
                linia += "\r";//adding CarriageReturn
                bw.write(linia,0, linia.length());//writing resulted line
                // Flushing after every line means that whatever was written so far is already on
                // disk if a later line fails.
                bw.flush();//refreshing buffer
            }
        }
        catch(Exception e){
        }
    }

    /**
     * Reads and discards one slice so the reader stays aligned with slice boundaries when a slice
     * is not selected.
     */
    public void omit10percent(BufferedReader br){ // walks through 10% of lines without processing them
        try{
            for(int a = 0; a<this.the10percent; ++a){
                progress++;
                progressBar.setValue(progress);
                linecountLabel.setText("Current progress:"+progress+"/"+lineCount+" lines");
                br.readLine();
            }
        }
        catch(Exception ex){
        }
    }

    /**
     * Counts the selected slices that immediately follow current, stopping at the first unselected
     * one. For example, if slices 0, 1, 2 and 5 are ticked, getSelectedAmount(0) is 2. It always
     * returns 0 for slice 9.
     */
    public int getSelectedAmount(int current){ // returns amount of next selected checkboxes forward;
        int amount = 0;
        for(int i = 1; i<10-current; i++){
            if(procenty[current+i].isSelected()) amount++;
            else break;
        }
        return amount;
    }

    /**
     * Names the range of consecutive slices starting at currentPart. For example, slices 0 to 2
     * give "0—29%". A range reaching slice 9 ends at 100%.
     */
    public String getPartName(){//returns name of additional-processed part of, based on selected options
        String name ="";
        int indeksPlikuA = currentPart;
        int indeksPlikuB = currentPart + getSelectedAmount(currentPart);
        if(indeksPlikuB == 9)name = "" + indeksPlikuA * 10 + "—" + (indeksPlikuB*10+10) + "%";
        else
        name = "" + indeksPlikuA * 10 + "—" + (indeksPlikuB*10+9) + "%";
        return name;
    }

    /**
     * Builds the name from the chosen file's name, for example "server(0—29%).log". Because the
     * path is relative, the file is created in the working directory, not beside the log. If it
     * cannot be created, the method returns null and shows an error.
     */
    public BufferedWriter getNextWriter(){ // returning buffer for writing additional/single part
        BufferedWriter wr = null;
        String nowaNazwa = this.removeExtension(plik.getName())+"("+this.getPartName()+")."+this.getExtension(plik);
        try {
            wr = new BufferedWriter(new FileWriter(nowaNazwa));
        } catch (Exception e) {
            errorExtension.setText("ERROR while separating file!");
        }
        return wr;
    }

    public void run(){
        try (BufferedReader br = new BufferedReader(new FileReader(this.plik))) {
            BufferedWriter bw = null;
            // When all ten slices are ticked, a single " (filtered)" file is written instead of a
            // percentage-named one.
            if(procenty[currentPart].isSelected() && currentPart==0 && getSelectedAmount(0) == 9){// all parts selected: single filtered file
                bw = new BufferedWriter(new FileWriter(removeExtension(plik.getName())+" (filtered)."+this.getExtension(plik)));
            }
            while(currentPart<=9){
                if(procenty[currentPart].isSelected()==true){
                    BufferedWriter currentWriter;
                    // The same all-ticked test picks the single writer opened above. It can hold
                    // only at slice 0.
                    if(procenty[currentPart].isSelected() && currentPart==0 && getSelectedAmount(0) == 9)currentWriter = bw;
                    else currentWriter = getNextWriter(); //creating writer
                    // The current slice plus the run of ticked slices right after it all go to one
                    // output file.
                    for(int p = 0; p<(this.getSelectedAmount(currentPart)+1); ++p){//amount of parts to process (selected + current)
                        this.process10percent(br,currentWriter,currentPart+p == 9); // processing
                    }
                    currentWriter.close();//closing files
                    // The right side is evaluated with the old currentPart, so the jump skips
                    // exactly the slices just written. For example, 0 plus 1 plus 2 moves to slice
                    // 3.
                    currentPart = currentPart + 1 + this.getSelectedAmount(currentPart);
                }
                else{ // if didn't select current part
                        // Unticked slices are still read, because the reader only moves forward.
                        this.omit10percent(br); // walks the 10%, and does not process it
                        currentPart++; // next Part
                    }
            }
            // The bar is reset to 0 and labelled "Done!" only when all ten slices have been
            // handled. Any exception in between ends the run without this message.
            progressBar.setStringPainted(true);
            progressBar.setValue(0);
            progressBar.setString("Done!");
        }
        catch(Exception e){ }
        finally{
            runButton.setEnabled(true);
            openFile.setEnabled(true);
        }
    }

}
