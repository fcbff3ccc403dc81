/*
 * Shows a 16-colour palette as buttons laid out in a 16-column grid; clicking a button sets the
 * chooser's selected colour to that button's background. setPalet keeps a reference to the
 * caller's table, and it must be called before buildColors, which reads rows 0 to 15 of it.
 */
package DorteLin;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.colorchooser.AbstractColorChooserPanel;

//My custom ChooserPanel
	class MyChooserPanel extends AbstractColorChooserPanel {
  
	private static final long serialVersionUID = 1L;
  int paletteOrig[][];
   	 // Sets the Palette at hand
  	 public void setPalet (int[][] palette){
	 	paletteOrig = palette;
     } 
     
   	/**
   	 * The chooser calls this when the panel is added. The grid also lays out the buttons
   	 * buildColors has already added.
   	 */
   	public void buildChooser() {
   	  // Create GUI
      setLayout(new GridLayout(0, 16));
     }
 
   	public void buildColors(){
   		for(int j=0;j<=15;j++){
		  int r=paletteOrig[j][0];
	    int g=paletteOrig[j][1];
      int b=paletteOrig[j][2];
      String nbre =new String();
      nbre+=j;
      makeAddButton(nbre,new Color(r,g,b));
    }	
	 }
  
    public void updateChooser() {
     }
 
    public String getDisplayName() {
     // Return name for the chooser
     return "SC5 colors";
     }
 
    public Icon getSmallDisplayIcon() {
     return null;
     }
 
    public Icon getLargeDisplayIcon() {
     return null;
    }
  
    private void makeAddButton (final String nbre, Color color) {
      JButton button = new JButton(nbre);
      button.setBackground(color);
      button.setToolTipText(nbre);
      button.setAction(setColorAction);
      // Each component is divided by 36.4 and rounded, e.g. 255 gives 7 and 128 gives 4. The text
      // is set after setAction because setAction copies text and tooltip from the action, which
      // has neither, so earlier values are lost; the mouse listener sets the tooltip back on
      // hover.
      button.setText(""+Math.round(color.getRed()/36.4)+"/"+Math.round(color.getGreen()/36.4)+"/"+Math.round(color.getBlue()/36.4));
      button.setVisible(true);
      add(button);
      button.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent mEvt) {
      button.setToolTipText(nbre);
        }   
      });
      
     }
     
     Action setColorAction=new AbstractAction(){
    
	private static final long serialVersionUID = 1L;

	 @Override
      public void actionPerformed(ActionEvent evt) {
      JButton button = (JButton) evt.getSource();

     getColorSelectionModel().setSelectedColor(button.getBackground());
      }      
    }; 
   	
}
