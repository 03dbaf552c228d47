/*
 * Shows a window over the article table. Ajouter inserts the typed code, unit price and unit
 * benefit, and Supprimer deletes the row whose code_arti equals the typed code. Below the form, a
 * table lists every article row, read once while the constructor runs. Both actions end by
 * disposing the frame and building a new Produit, whose constructor reruns the listing so the
 * change shows. The Vente and Requetes buttons also dispose this frame before opening the other
 * window, so the windows replace each other.
 */
package clp;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Produit extends JFrame{ 
			
	/**
	 * Listeners read this field at click time, so they use the Connectage assigned last in the
	 * constructor, not this first one.
	 */
	Connectage cn=new Connectage();
	Statement st; 
	ResultSet rst;
	
	JLabel lbtitre, lbcode, lbprix, lbenef;
	JTextField tfcode, tfprix, tfbenef; 
	JButton bajt, bsup, bvente, brequetes; 
	JTable tb1; 
	JScrollPane scrl1; 
		
	public Produit(){  //Méthode constructeur
		this.setTitle("chcode_appli");
		this.setSize(800,600);
		this.setLocationRelativeTo(null);	
		
		JPanel pn = new JPanel();
		// With a null layout nothing is resized; every component sits at the pixel rectangle given
		// to setBounds inside the 800 by 600 frame.
		pn.setLayout(null);
		pn.setBackground(new Color(200,250,200)); 
		this.add(pn);
		
		lbtitre = new JLabel("Enregistrement des produits");
		lbtitre.setBounds(110, 20, 300, 30);
		lbtitre.setFont(new Font("Arial", Font.BOLD, 18 ));
		pn.add(lbtitre); 
		
		lbcode= new JLabel("Code produit");
		lbcode.setBounds(80, 80, 100, 25);
		lbcode.setFont(new Font("Arial",Font.BOLD,16));
		pn.add(lbcode);

		tfcode= new JTextField();
		tfcode.setBounds(220, 80, 150, 25);
		pn.add(tfcode);

		lbprix= new JLabel("Prix unitaire (€)");
		lbprix.setBounds(60, 120, 150, 25);
		lbprix.setFont(new Font("Arial",Font.BOLD,16));
		pn.add(lbprix);

		tfprix= new JTextField();
		tfprix.setBounds(220, 120, 150, 25);
		pn.add(tfprix);
		
		lbenef= new JLabel("Bénéfice unitaire (€)");
		lbenef.setBounds(30, 160, 170, 25);
		lbenef.setFont(new Font("Arial",Font.BOLD,16));
		pn.add(lbenef);

		tfbenef= new JTextField();
		tfbenef.setBounds(220, 160, 150, 25);
		pn.add(tfbenef);
	
		bvente=new JButton("Vente");
		bvente.setBounds(530, 80, 100, 25);
		bvente.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Produit.this.dispose();
				Vente vte = new Vente();
				vte.setVisible(true);
				
			}
		});
		pn.add(bvente);
		
		brequetes=new JButton("Requetes");
		brequetes.setBounds(530, 130, 100, 25);
		brequetes.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Produit.this.dispose();
				Requetes rq = new Requetes();
				rq.setVisible(true);		
			}
		}); 
		pn.add(brequetes);
		
		bajt=new JButton("Ajouter");
		bajt.setBounds(130, 220, 100, 25);
		bajt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//Recupperation des informations entrées par l'utilisateur
				String code=tfcode.getText();
				String prix=tfprix.getText();
				String benef=tfbenef.getText();
				
				//Structure de la requête
				String qq = "insert into article values(?,?,?)";
				
					// With no column list, the three placeholders fill article's columns in
					// declared order, so the table must hold code, price and benefit in that
					// order. All three are bound as text, and the database does any conversion.
					try {
						PreparedStatement ps= cn.laconnexion().prepareStatement(qq);
						ps.setString(1, code);
						ps.setString(2, prix);
						ps.setString(3, benef);
						ps.executeUpdate(); 
						// Reached only if executeUpdate did not throw; any SQLException goes to
						// the error dialog instead.
						JOptionPane.showMessageDialog(null, "Insertion réussie!");
					} catch (SQLException ex) {
						JOptionPane.showMessageDialog(null, "Impossible d'ajouter!", null, JOptionPane.ERROR_MESSAGE);
					}
					
				// Runs whether or not the insert worked, clearing the form and reloading the list
				// from the database.
				Produit.this.dispose();	
				Produit prd = new Produit();
				prd.setVisible(true);		
			}
		}); 
		pn.add(bajt); 
		
		bsup=new JButton("Supprimer");
		bsup.setBounds(270, 220, 100, 25);
		bsup.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//Recupperation du code entré par l'utilisateur
				String code=tfcode.getText();
				
				//Structure de la requête
				String qq2 = "delete from article where code_arti=?";
				
					try {
						PreparedStatement ps= cn.laconnexion().prepareStatement(qq2);
						ps.setString(1, code);
						
						// The statement is prepared before asking but executed only on OK. Cancel
						// or closing the dialog skips the delete, yet the window is still rebuilt.
						// The returned row count is not read, so a code matching no article still
						// shows the success message.
						int i= JOptionPane.showConfirmDialog(null, "Voulez vous supprimer?", null, JOptionPane.OK_CANCEL_OPTION);
						if(i == JOptionPane.OK_OPTION) {
						ps.executeUpdate();
							JOptionPane.showMessageDialog(null, "Suppréssion éffectuée!");
						}
					} catch (SQLException ex) {
						JOptionPane.showMessageDialog(null, "Impossible de supprimer!", null, JOptionPane.ERROR_MESSAGE);
					}
				
				Produit.this.dispose();
				Produit prd = new Produit();
				prd.setVisible(true);				
			}
		});  
		pn.add(bsup); 
		
		
		// init must run before setModel because tb1 is created there. The three columns are added
		// first so that each addRow below fills them in order.
		DefaultTableModel df=new DefaultTableModel();
		
		init();  
		
		df.addColumn("Code produit ");
		df.addColumn("Prix unitaire (€)");
		df.addColumn("Bénéfice unitaire (€)");
		
		tb1.setModel(df);
		pn.add(scrl1); 
		
		String sql="select * from article"; 
		cn= new Connectage();
		
		try { 
			st= cn.laconnexion().createStatement(); 
			rst=st.executeQuery(sql);
			while(rst.next()) { 
				// Each article row becomes one table row, with price and benefit read as strings,
				// so no number formatting is applied.
				df.addRow(new Object[]{rst.getString("code_arti"),rst.getString("prix_uni"),rst.getString("benefice")});
			}
		} catch (SQLException e1) { 
			
		}			
	}
	
	/**
	 * Wraps the table in a scroll pane placed under the form, spanning almost the full frame
	 * width.
	 */
	private void init() { 
		tb1= new JTable();
		scrl1= new JScrollPane();

		scrl1.setViewportView(tb1);
		scrl1.setBounds(20, 290, 740, 250);
		
	}; 
	
	public static void main(String[] args) {
		// The constructor runs its query before setVisible, so the window appears already filled.
		Produit prd = new Produit();
		prd.setVisible(true);
	}

}
