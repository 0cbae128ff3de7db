package grm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the address and port of a RAID agent. The fields start from the "address:port;" entry
 * of the file "ipport" in the working directory when it can be read. Like CtlrNamePasswd, a modal
 * dialog returns from the constructor only after it is closed; getResponse is then 0 for OK and 1
 * for Cancel or closing the window.
 */
public class SearchCtlr extends JDialog {
    public static final int OK_OPTION = 0;

    public static final int CANCEL_OPTION = 1;

    int response = CANCEL_OPTION;

    String ip = "127.0.0.1";

    String port1 = "58632";

    int port;

    GrmResource res;

    JPanel panel1 = new JPanel();

    JPanel panel2 = new JPanel();

    JTextField ipField = new JTextField();

    JTextField portField = new JTextField();

    JButton butOk = new JButton();

    JButton butCancel = new JButton();

    public SearchCtlr(Frame frame, String title, boolean modal, GrmResource resource) {
        super(frame, title, modal);
        try {
            res = resource;
            readIpPort();
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setResizable(false);
        show();
    }

    /**
     * Reads the entry EWHost.saveIpPort writes; the port follows the last ':' and ends at ';'.
     * A missing file keeps the default fields.
     */
    void readIpPort() {
        try {
            BufferedReader bR = new BufferedReader(new FileReader("ipport"));
            String line = bR.readLine();
            bR.close();
            int colon = line.lastIndexOf(':');
            int end = line.indexOf(';', colon);
            ip = line.substring(0, colon);
            port1 = line.substring(colon + 1, end == -1 ? line.length() : end);
        } catch (Exception e) {
        }
    }

    private void jbInit() throws Exception {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        panel1.setLayout(new GridLayout(2, 2, 6, 6));
        panel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 6, 12));
        ipField.setText(ip);
        ipField.setColumns(16);
        portField.setText(port1);
        panel1.add(new JLabel("Agent IP address:"));
        panel1.add(ipField);
        panel1.add(new JLabel("Port:"));
        panel1.add(portField);
        panel2.setLayout(new FlowLayout());
        butOk.setText(res.getString("OK"));
        butOk.setMnemonic('O');
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        butCancel.setText("Cancel");
        butCancel.setMnemonic('C');
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panel2.add(butOk);
        panel2.add(butCancel);
        getContentPane().add(panel1, BorderLayout.CENTER);
        getContentPane().add(panel2, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(butOk);
    }

    /**
     * An empty address or a port that is not a number is refused; the dialog stays open.
     */
    void butOk_actionPerformed(ActionEvent e) {
        if (ipField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter the agent's IP address.",
                    res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "The port must be a number.",
                    res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        ip = ipField.getText().trim();
        port1 = portField.getText();
        response = OK_OPTION;
        dispose();
    }

    public int getResponse() {
        return response;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getPort1() {
        return port1;
    }

    public void setIp(String ip) {
        this.ip = ip;
        ipField.setText(ip);
    }
}
