/*
 * Shows an about box: a dialog centred on the screen with an icon, a read-only text area and an OK
 * button that disposes it. The text area is filled from two text files in the working directory;
 * if the second cannot be read, built-in product lines take its place. The constructor builds the
 * components, then sizes, centres and shows the window, so callers get a visible dialog when it
 * returns. A key listener on the text area pops up the version string when B is pressed, but only
 * if the second file was read.
 */
package grem;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class EWDialog extends JDialog{

		static String version="Version 1.11N";
		String copyright="Copyright (c) 1999-2000";
        JPanel panel1 = new JPanel();
        ResourceBundle res = EvtWatch.messages;
        JPanel panel2 = new JPanel();
        JPanel insetsPanel1 = new JPanel();
        JPanel insetsPanel2 = new JPanel();
        JPanel insetsPanel3 = new JPanel();
        JButton ok_But = new JButton();
        JLabel imageControl1 = new JLabel();
        ImageIcon imageIcon;
        FlowLayout flowLayout1 = new FlowLayout();
        FlowLayout flowLayout2 = new FlowLayout();
        GroupBox groupBox1 = new GroupBox();
        TitledBorder titledBorder1;
        BorderLayout borderLayout1 = new BorderLayout();
        BorderLayout borderLayout2 = new BorderLayout();
        BorderLayout borderLayout3 = new BorderLayout();
        JTextArea jtextArea1 = new JTextArea();
        GridLayout gridLayout1 = new GridLayout();
		boolean ctrl=false;
		int step=0;
		boolean onlyoem=true;
		JScrollPane jScrollPane1 = new JScrollPane();
        /**
         * Non-modal; delegates to the three-argument constructor.
         */
        public EWDialog(Frame frame, String Title) {
                this(frame, Title, false);
        }

        public EWDialog(Frame frame) {
                this(frame, "", false);
        }

        /**
         * Components are built first; a failure there is only printed, and the dialog is still
         * sized and shown. Because show() runs inside the constructor, a modal dialog blocks the
         * caller here until it is closed.
         */
        public EWDialog(Frame frame, String Title, boolean modal) {
                super (frame, Title, modal);
                try {
                        initComponents();
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // Centres the window using panel1's preferred size of 450 by 200: on a 1024 by 768
                // screen the origin is (287, 284). The pack() below then resizes to the content's
                // preferred size but keeps that origin.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                int createwidth = (int)panel1.getPreferredSize().getWidth();
                int createheight = (int)panel1.getPreferredSize().getHeight();
                setBounds((screenSize.width - createwidth) / 2, (screenSize.height - createheight) / 2, createwidth, createheight);
                setSize(new Dimension(createwidth, createheight));
                setResizable(false);
                pack();
                show();
        }
        /**
         * Nesting: panel1 holds the group box in the centre and the OK button row to the south;
         * inside the group box, panel2 puts the icon on the west and the scrolling text area in
         * the centre.
         */
        private void initComponents() throws Exception{
                titledBorder1 = new TitledBorder("");
                panel1.setLayout(borderLayout1);
                panel2.setLayout(borderLayout3);
                insetsPanel1.setLayout(flowLayout1);
                // insetsPanel2 shares flowLayout1 with insetsPanel1, so the vertical gap of 2 set
                // below applies to both panels.
                insetsPanel2.setLayout(flowLayout1);
                insetsPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
                insetsPanel2.setPreferredSize(new Dimension(80, 24));
                insetsPanel3.setLayout(gridLayout1);
                insetsPanel3.setBorder(new EmptyBorder(10, 60, 10, 10));
                insetsPanel3.setPreferredSize(new Dimension(280, 50));
                ok_But.setMnemonic('O');
                ok_But.setText(res.getString("OK1"));
                ok_But.addActionListener(new EWDialog_ok_But_actionAdapter(this));
                insetsPanel1.setPreferredSize(new Dimension(400, 37));
                groupBox1.setLayout(borderLayout2);
                panel1.setBorder(titledBorder1);
                panel1.setPreferredSize(new Dimension(450, 200));
                flowLayout1.setVgap(2);
                panel2.setPreferredSize(new Dimension(360, 116));
                // The listener is on the text area only, so key presses reach
                // jtextArea1_keyPressed only while the text area has focus.
                jtextArea1.addKeyListener( new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        jtextArea1_keyPressed(e);
                    }
                });
                jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				panel1.add(groupBox1, BorderLayout.CENTER);
				groupBox1.add(panel2, BorderLayout.CENTER);
				panel2.add(insetsPanel2,  BorderLayout.WEST);
				// The icon is looked up relative to the class grm.GrmApplet. If that class cannot
				// be loaded, the exception ends initComponents here and the constructor prints it,
				// leaving the text area empty.
				imageControl1.setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("about-Nb.gif")));
				jtextArea1.setEditable(false);
                insetsPanel2.add(imageControl1, null);
                panel2.add(insetsPanel3,  BorderLayout.CENTER);
                insetsPanel3.add(jScrollPane1, null);
                jScrollPane1.getViewport().add(jtextArea1, null);
				insetsPanel1.add(ok_But, null);
				panel1.add(insetsPanel1, BorderLayout.SOUTH);
				getContentPane().add(panel1);
				String line="";
				String oemText="";
				int lineCount=0;
				// The file is opened by a relative name, so it resolves against the working
				// directory. A missing or unreadable EMOEM.TXT adds nothing and raises no error.
				try(BufferedReader dis=new BufferedReader(new FileReader("EMOEM.TXT"))){
					while((line=dis.readLine())!=null){
						lineCount++;
						oemText+=line+"\n";
					}
					jtextArea1.append(oemText);
					jtextArea1.append("\n");
				}catch(IOException ioe){
				}
				try(BufferedReader dis=new BufferedReader(new FileReader("EMOOEM.TXT"))){
					// oemText is cleared, so this append adds only EMOOEM.TXT's lines after
					// EMOEM.TXT's. If EMOOEM.TXT cannot be read, the default product lines are
					// shown and the key handler is disabled.
					oemText="";
					while((line=dis.readLine())!=null){
						lineCount++;
						oemText+=line+"\n";
					}
					jtextArea1.append(oemText);
					jtextArea1.append("\n");
				}catch(IOException ioe1){
					onlyoem=false;
					jtextArea1.append("Product: ");
					jtextArea1.append(res.getString("Event Monitor")+" (TM)");
					jtextArea1.append("\n");
					jtextArea1.append("Version: ");
					jtextArea1.append(version);
					jtextArea1.append("\n");
					jtextArea1.append(copyright);
					jtextArea1.append("\n");
					jtextArea1.append("Company: ");
					jtextArea1.append(res.getString("Quadefen Technology Inc."));
					jtextArea1.append("\n");
				}
				// Packs again after the text is added, so the preferred sizes reflect the content.
				pack();
            }

		void ok_But_actionPerformed(ActionEvent e){
			dispose();
		}

		/**
		 * Each key overwrites step: A, D and C set it to 1, 2 and 3 and do nothing else, while B
		 * sets it to 4 and triggers the message at once, whatever came before. When onlyoem is
		 * false, the method returns before any of this.
		 */
		void jtextArea1_keyPressed(KeyEvent e) {
			if(!onlyoem)
				return;
			if(e.getKeyCode()==KeyEvent.VK_CONTROL)
				ctrl=true;
			if(e.getKeyCode()==KeyEvent.VK_A)
				step=1;
			if(e.getKeyCode()==KeyEvent.VK_D)
				step=2;
			if(e.getKeyCode()==KeyEvent.VK_C)
				step=3;
			if(e.getKeyCode()==KeyEvent.VK_B)
				step=4;
			// Clears the key state, then shows the version string in an information dialog.
			if(step==4){
				ctrl=false;
				step=0;
				JOptionPane.showMessageDialog(this,version,res.getString("Information"),JOptionPane.INFORMATION_MESSAGE);
			}
		}



}
