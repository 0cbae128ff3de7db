package grm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal dialog listing the shipped languages. The caller polls getLangNo: -1 until the user
 * acts, the chosen language's number on OK, -2 on Cancel or close.
 */
public class SelectLanguage extends JDialog {
    volatile int langNo = -1;

    char langType = 'w';

    JComboBox langBox = new JComboBox();

    JButton butOk = new JButton("OK");

    JButton butCancel = new JButton("Cancel");

    /**
     * oemname, protocol, host and file are where the caller reads its OEM name and code base;
     * the languages are the ones GrmResource ships on the class path.
     */
    public SelectLanguage(URL oemname, String protocol, String host, String file) {
        super((Frame) null, "Select Language", false);
        for (int i = 0; i < GrmResource.LANGS.length; i++)
            langBox.addItem(GrmResource.LANGS[i][0]);
        JPanel panel1 = new JPanel(new FlowLayout());
        JPanel panel2 = new JPanel(new FlowLayout());
        panel1.add(new JLabel("Language:"));
        panel1.add(langBox);
        panel2.add(butOk);
        panel2.add(butCancel);
        getContentPane().add(panel1, BorderLayout.CENTER);
        getContentPane().add(panel2, BorderLayout.SOUTH);
        butOk.setMnemonic('O');
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                langType = GrmResource.LANGS[langBox.getSelectedIndex()][2].charAt(0);
                close(langBox.getSelectedIndex());
            }
        });
        butCancel.setMnemonic('C');
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(-2);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(-2);
            }
        });
        getRootPane().setDefaultButton(butOk);
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setVisible(true);
    }

    void close(int no) {
        dispose();
        langNo = no;
    }

    public int getLangNo() {
        return langNo;
    }

    public char getLangType() {
        return langType;
    }
}
