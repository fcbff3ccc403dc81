/*
 * Builds a Swing window whose menus load an image, show it in a label, and pass the loaded image
 * and its file to the Sprite, SpriteCGen, RawImage and Palette routines, which write export files.
 * The image and SpriteFile fields are shared state. Only the load action sets them, and the other
 * actions read them when clicked, so an image must be loaded first; the SC5 and BIN actions check
 * SpriteFile for null and show a message otherwise. The two check-box items behave as one
 * exclusive choice, and their state is passed to each sprite export as a boolean. All the work
 * runs inside listeners on the event thread.
 */
package DorteLin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ApplicationGui {

  private JFrame mainFrame;
  private JPanel controlPanel=new JPanel();
	private JMenuBar menuBar=new JMenuBar();
	private JMenu Menu1=new JMenu("Sprite");
	private JMenu Menu2=new JMenu("Image");
	private JMenuItem Item1=new JMenuItem("Open");
	private JMenuItem Item2=new JMenuItem("Generate ASM file");
	private JMenuItem Item3=new JMenuItem("Generate BASIC file");
  private JCheckBoxMenuItem Item7= new JCheckBoxMenuItem("16/32 options");
  private JCheckBoxMenuItem Item8= new JCheckBoxMenuItem("16/16 options");
  private JMenuItem Item9=new JMenuItem("Generate single BIN file");
  private JMenuItem Item10=new JMenuItem("Generate multi BIN file");
  private JMenuItem Item11=new JMenuItem("Generate multi C32 file");
  private JMenuItem Item4=new JMenuItem("convert to sc5 with palette (256/212)");
  private JMenuItem Item5=new JMenuItem("convert to sc5 (256/xxx) wt palette");
  private JMenuItem Item6=new JMenuItem("color Palette");
  
  /**
   * Null until the load action reads a file as an image, then set together with image. This null
   * is what the export actions test.
   */
  private File SpriteFile;
 	BufferedImage image;
  /**
   * Static, so the same label is shown at startup and after each load.
   */
  static JLabel label = new JLabel();

  
  /**
   * Turns the sprite count typed by the user into an int and returns 0 when the text is not a
   * number. A cancelled input dialog passes null, which parseInt also rejects with
   * NumberFormatException, so a cancel also yields 0 and the export loop runs no times. The text
   * is echoed to System.out, which during the multi-file export is the log file.
   */
  public static int convert(String nbreOfSprites){
    int temp=0;
    System.out.println("String = "+nbreOfSprites);
       
    try
    {
        temp = Integer.parseInt(nbreOfSprites);
    } 
    catch (NumberFormatException e)
    {
        System.out.println("Invalid String");
    }
    return temp;
  }
  
  public ApplicationGui() {
    prepareGUI();
  }
  public static void main(String[] args) {
	  
    new  ApplicationGui();   

  }
  
  private void prepareGUI(){
    mainFrame = new JFrame("Sprite data exporter");
    mainFrame.setSize(512,800);
    mainFrame.setLayout(new GridLayout(1, 1));
    
       
    // Label size before any image is loaded; the load action replaces it with the image's own
    // size.
    int width =256, height = 512;

		label.setPreferredSize(new Dimension(width, height));
 
    // Closing the window ends the whole JVM, including any export still running.
    mainFrame.addWindowListener(new WindowAdapter() {
       public void windowClosing(WindowEvent windowEvent){
        System.exit(0);
       }        
    });
    
 
    // Menu
    mainFrame.add(menuBar);
     	mainFrame.setJMenuBar (menuBar);
    
  	Menu1= new JMenu("Sprite");
  	Menu1.setMnemonic(KeyEvent.VK_A);
  	Menu1.getAccessibleContext().setAccessibleDescription( "File");
  	menuBar.add(Menu1);
    	
    	Menu2= new JMenu("Image processing");
    	Menu2.setMnemonic(KeyEvent.VK_A);
    	Menu2.getAccessibleContext().setAccessibleDescription( "File");
    	menuBar.add(Menu2);
    	 
 	  	Item1= new JMenuItem("Load BMP Sprite", KeyEvent.VK_T);
  		Item1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.ALT_MASK));
  	 	Item1.getAccessibleContext().setAccessibleDescription("Load");
   		Menu1.add(Item1); 
     
    Item2= new JMenuItem("Generate Basic sprites", KeyEvent.VK_T);
    Item2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.addSeparator();
    Menu1.add(Item2);
    
    Item11= new JMenuItem("Generate C sprites", KeyEvent.VK_T);
    Item11.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.ALT_MASK));
    Item11.getAccessibleContext().setAccessibleDescription("C32");
    Menu1.addSeparator();
    Menu1.add(Item11);
     
    Item3= new JMenuItem("Generate ASM sprites", KeyEvent.VK_T);
    Item3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.add(Item3);
    
    Item9= new JMenuItem("Generate single Bin file", KeyEvent.VK_T);
    Item9.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.add(Item9);   
    
    Item10= new JMenuItem("Generate multiple Bin file", KeyEvent.VK_T);
    Item10.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.add(Item10);
    
    Item6= new JMenuItem("color palette", KeyEvent.VK_T);
    Item6.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu2.add(Item6);
    
    Item7= new JCheckBoxMenuItem("16/32 sprite");
    // 16/32 starts checked, so true is what the exports receive until the user switches.
    Item7.setSelected(true);
    Item7.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_7, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.add(Item7);
    
    Item8= new JCheckBoxMenuItem("16/16 sprite");
    Item8.setSelected(false);
    Item8.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8, ActionEvent.ALT_MASK));
    Item1.getAccessibleContext().setAccessibleDescription("Lunch");
    Menu1.add(Item8);
    
    
    
    Item5= new JMenuItem("convert to sc5 (256/xxx) without palette", KeyEvent.VK_T);
    Item5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, ActionEvent.ALT_MASK));
    Item5.getAccessibleContext().setAccessibleDescription("convert to sc5 (256/xxx) wt palette");
    Menu2.add(Item5);
      
    Item5.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent evt){   
     // RawImage.generateSC5 only runs once a file has been loaded.
     if (SpriteFile!=null) {
     RawImage.generateSC5(SpriteFile,false, true);
  	    }  	    else {
  	      JOptionPane.showMessageDialog(null, "load an image first");
  	    }  
     
    }
    });
    
    Item4= new JMenuItem("convert SC5 with palette", KeyEvent.VK_T);
    Item4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.ALT_MASK));
    Item4.getAccessibleContext().setAccessibleDescription("sc5 convert with palette");
    Menu2.add(Item4);
      
    Item4.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent evt){   
  	   if (SpriteFile!=null) {
  	       RawImage.generateSC5(SpriteFile, true,false);
      
  	    }
  	    else {
  	      JOptionPane.showMessageDialog(null, "load an image first");
  	    }  
    }
    }); 
           
    
  Item1.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
    String currentDir = System.getProperty("user.dir");
    JFileChooser fc= new JFileChooser(currentDir);
    // With the accept-all filter removed below, the dialog lists only files whose extension is bmp
    // or jpeg, in any letter case.
    FileNameExtensionFilter imageFilter = new FileNameExtensionFilter("Image Files", "BMP","JPEG");
    fc.addChoosableFileFilter(imageFilter);
    fc.setAcceptAllFileFilterUsed(false);
    int returnVal=fc.showOpenDialog(mainFrame);
    if (returnVal==JFileChooser.APPROVE_OPTION){
	    try {
	      // The file and image are kept only once the file is read as an image, so the exports
	      // never pair one file with another file's image.
	      BufferedImage read = ImageIO.read(fc.getSelectedFile());
	      // ImageIO.read returns null when no installed reader recognises the file. Throwing here
	      // lands in the catch below, which prints the trace and leaves the previous image and
	      // file in place.
	      if (read==null) throw new IOException("not a readable image: "+fc.getSelectedFile());
	      image = read;
	      SpriteFile= fc.getSelectedFile();
			  // The label shows an ARGB copy drawn from the loaded image; the exports receive the
			  // loaded image itself.
			  BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
				Graphics g = bi.createGraphics();
			  	// paint the Icon to the BufferedImage.
				g.drawImage(image, 0,0,image.getWidth(null), image.getHeight(null), null);  
  			ImageIcon newIcon = new ImageIcon(bi);

  	 // The title shows the name and size, e.g. "hero.bmp 128/64".
  	 mainFrame.setTitle(SpriteFile.getName()+" "+image.getWidth(null)+"/"+image.getHeight(null));
	  label.setIcon(newIcon);

    JFrame.setDefaultLookAndFeelDecorated(true);
	 	label.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
	  label.setMinimumSize(new Dimension(image.getWidth(null), image.getHeight(null)));
	  label.setSize(label.getPreferredSize());
	  controlPanel.setSize(new Dimension(image.getWidth(null)+40, image.getHeight(null)+80));
	  // The frame is 60 px wider and 100 px taller than the image, e.g. 188 by 164 for a 128 by 64
	  // image.
	  mainFrame.setSize(new Dimension(image.getWidth(null)+60, image.getHeight(null)+100));
   	
    // The listener reads controlPanel when clicked, so this is the panel created at the end of
    // prepareGUI. Adding a component that is already in a container moves it rather than
    // duplicating it, so one label and one panel remain.
    controlPanel.add(label);	
	  controlPanel.repaint();
    controlPanel.setVisible(true);

    mainFrame.add(controlPanel);
    mainFrame.repaint();
    mainFrame.setVisible(true);

    } catch (IOException e) {
    e.printStackTrace();
    }    
    
    
    }
}
    
   });
  
   
  Item2.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
		// Passes the shared image and file along with whether the 16/32 item is checked.
		Sprite.generateBASIC(image,SpriteFile,Item7.isSelected());
		}
	});
    
  Item3.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
		Sprite.generateASM(image,SpriteFile, Item7.isSelected());
		}
	});
 
  Item7.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
	// Keeps the two check boxes exclusive. Clicking one sets the other to the opposite state, so
	// exactly one is checked after any click, even when the user unchecks the checked one.
	// setSelected fires no action event, so the two listeners do not trigger each other.
	if (Item7.isSelected()){
	  Item8.setSelected(false);
	  }
	else{
	  Item8.setSelected(true);
	  }
	}
  }); 
   
     
  Item8.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
	if (Item8.isSelected()){
	  Item7.setSelected(false);
	  }
	else{
	  Item7.setSelected(true);
	  }
  }
  }); 
  
  Item6.addActionListener(new ActionListener(){
  	public void actionPerformed(ActionEvent evt){
 		// readPaletteBMP fills Palette.paletteOrig with 0-255 components. setPalet hands that same
 		// array to the panel, and buildColors then reads rows 0 to 15. setPalet must come first,
 		// or the panel's table is still null.
 		if (image!=null) {
			// Create Dialog
  	  JColorChooser chooser = new JColorChooser();
	  		// Create new Panel
      MyChooserPanel panel = new MyChooserPanel();
    	Palette.readPaletteBMP(image);
    	
    	panel.setPalet(Palette.paletteOrig);
     	panel.buildColors();
      
      //Add Panel to Dialog
      
	 		chooser.addChooserPanel(panel);
	 		  
	 		// find the panel by its display name
	 		for (AbstractColorChooserPanel p : chooser.getChooserPanels()){
  			  
        // Shows only the panel named "SC5 colors", the one added above, as the message of a
        // dialog; the chooser's default panels are skipped.
        switch(p.getDisplayName()){
          case "SC5 colors" : 
    	      JOptionPane.showMessageDialog(null, p);
            break;
          default : 
        }
  		} 
  	} //End If
  	} // end actionperformed
  }); // end actionlistner
  
  Item9.addActionListener(new ActionListener(){
  	public void actionPerformed(ActionEvent evt){
 		if (SpriteFile!=null) {
		 	String name="";
		 	// Removes a trailing ".bmp" in any case, e.g. "hero.BMP" becomes "hero"; other
		 	// extensions stay, so "hero.jpeg" gives "hero.jpegPattern.bin".
		 	name=SpriteFile.getName().replaceAll("(?i)\\.bmp$","");
			// Keeps the directory part of the path, ending with its separator.
			String path=SpriteFile.getPath().replace(SpriteFile.getName(),"");
  		String binFilePatternName=path+File.separator+name+"Pattern.bin";
  		String binFileColorName=path+File.separator+name+"Color.bin";
  		DataOutputStream patternFile =null;
  		DataOutputStream colorFile =null;
  		try {
  		// Opening with false truncates any existing files. Each run therefore holds only the
  		// sprite at offset 0,0.
  		patternFile = new DataOutputStream(new FileOutputStream(binFilePatternName, false));	
  		colorFile= new DataOutputStream(new FileOutputStream(binFileColorName, false));	

 	  Sprite.generateBIN(image,patternFile,colorFile,Item7.isSelected(),0,0);
 	
	
		} catch (Exception e1) {
	  	e1.printStackTrace();
		} finally {
		  // Closes the files also when the export fails.
		  try {
		    if (colorFile!=null) colorFile.close();
		    if (patternFile!=null) patternFile.close();
		  } catch (IOException e) {
		    e.printStackTrace();
		  }
		}
 	  } //End If
 	  else{
 	  JOptionPane.showMessageDialog(null, "load an image first");
 	 }
 	  	} // end actionperformed
  }); // end actionlistner
  
  Item10.addActionListener(new ActionListener(){
  	public void actionPerformed(ActionEvent evt){
 		if (SpriteFile!=null) {
		 	String name="";
		 	// remove the extention
		 	name=SpriteFile.getName().replaceAll("(?i)\\.bmp$","");
			String path=SpriteFile.getPath().replace(SpriteFile.getName(),"");
  		String binFilePatternName=path+File.separator+name+"Pattern.bin";
  		String binFileColorName=path+File.separator+name+"Color.bin";
  		
			File patternBin=new File(binFilePatternName);
			// Only the pattern file's existence decides whether to ask; the chosen mode then
			// applies to both files.
			boolean exists = patternBin.exists();
			
			// save the default system out as it will be used to save to the file
		  PrintStream stdout = System.out;
		  PrintStream ps = null;
  		
  		try {
        // Every System.out line during the export, including those from convert and from the
        // exporters, goes to name.log in the image's directory, flushed at each println. If the
        // log cannot be opened, ps stays null, output stays on the console, and the export still
        // runs.
        ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(path+File.separator+name+".log")), true);
      	System.setOut(ps);
    	}
    	catch (FileNotFoundException e) {
      e.printStackTrace();
    	}
    	
    	
    	boolean mode=false; 
  		DataOutputStream patternFile = null;
  		DataOutputStream colorFile = null;
  			
	try {
			
			    if (exists){
			//Custom button text
					Object[] options = {"Overwrite", "Append"};
					
					// Option 0 is Overwrite and option 1 is Append, and Append has the initial
					// focus. Only 1 appends. Closing the dialog returns -1, which cancels the export
					// and leaves both files as they are.
					int n = JOptionPane.showOptionDialog(mainFrame, "The output file exists, do I append to it", "Overwrite", 
					     JOptionPane.YES_NO_CANCEL_OPTION, 
					     JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					     // Returning here still runs the finally block, which restores System.out;
					     // neither output file has been opened yet.
					     if (n==JOptionPane.CLOSED_OPTION) return;
					     if (n==1){
					     System.out.println("File will be appended");
					     mode=true;
					     }
					     	else
					     System.out.println("File will be overwritten");
			     }
			
  		// mode true appends to both files; false, the default when the pattern file is new or
  		// Overwrite is chosen, truncates them.
  		patternFile = new DataOutputStream(new FileOutputStream(binFilePatternName, mode));	
  		colorFile= new DataOutputStream(new FileOutputStream(binFileColorName, mode));	
       
      String input = JOptionPane.showInputDialog("Nbre of Sprites to treat","1");     
		  int nbreOfSprites = convert(input);
		  int offsetX=0;
		  
 	    // Sprite i is read at x offset i*16 and y 0, so a count of 3 reads columns starting at 0,
 	    // 16 and 32 along one row of the image.
 	    for (int i=0;i<nbreOfSprites;i++){
 	    	System.out.println("Generate Sprite Nbre "+i);
 	    	offsetX=i*16;
 	    	Sprite.generateBIN(image,patternFile,colorFile,Item7.isSelected(),offsetX,0);
 	  	}
 	   System.out.println("Sprites generated");
  	
		} catch (Exception e1) {
	  	e1.printStackTrace();
		} finally {
		  // Restores the console and closes the log and both files, also when the export fails
		  // or is cancelled.
		  System.setOut(stdout);
		  if (ps!=null) ps.close();
		  try {
		    if (colorFile!=null) colorFile.close();
		    if (patternFile!=null) patternFile.close();
		  } catch (IOException e) {
		    e.printStackTrace();
		  }
		}
 	  } //End If
 	  else{
 	  JOptionPane.showMessageDialog(null, "load an image first");
 	 }
 	  	} // end actionperformed
  }); // end actionlistner
  
  Item11.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent evt){
		// Passes the shared image and file, with the 16/32 state, to the C export.
		SpriteCGen.generateC32(image,SpriteFile,Item7.isSelected());
		}
	});
    
 
 
    
    // Replaces the panel created with the field. Both the startup layout and any later load use
    // this instance.
    controlPanel=new JPanel();
    JFrame.setDefaultLookAndFeelDecorated(true);
    controlPanel.add(label);
   
    controlPanel.repaint();
    controlPanel.setVisible(true);

    mainFrame.add(controlPanel,BorderLayout.NORTH);
    mainFrame.repaint();
    mainFrame.setVisible(true);
    
    mainFrame.setVisible(true);  

  }

 
   
}
