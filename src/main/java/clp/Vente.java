/*
 * Records sales in the vente table and lists them. The combo box of product codes and the sales
 * table are both read from the database once, while the constructor builds the window. Ajouter
 * inserts the chosen code and typed quantity, stamped by the database's now(). Supprimer deletes
 * the sale whose id_vente is typed in the small field. Both actions, like the Produit and Requetes
 * buttons, dispose this frame and construct a new window, so a fresh Vente rereads the codes and
 * the sales.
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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Vente extends JFrame {
	/**
	 * The listing at the end of the constructor replaces this instance, so listeners clicked later
	 * use the replacement.
	 */
	Connectage cn=new Connectage();
	Statement st;
	ResultSet rst; 
	
	JLabel lbtitre, lbcode, lbqte;
	JTextField tfcode, tfqte, tfid; 
	JButton bajt, bsup, bproduit, brequetes; 
	JComboBox combocode;
	JTable tb1; 
	JScrollPane scrl1; 
		
	public Vente(){  //Méthode constructeur
		this.setTitle("chcode_appli");
		this.setSize(800,600);
		this.setLocationRelativeTo(null);	
		
		JPanel pn = new JPanel();
		pn.setLayout(null);
		pn.setBackground(new Color(200,250,200)); 
		this.add(pn);
		
		lbtitre = new JLabel("Enregistrement des ventes");
		lbtitre.setBounds(110, 20, 300, 30);
		lbtitre.setFont(new Font("Arial", Font.BOLD, 18 ));
		pn.add(lbtitre); 
		
		lbcode= new JLabel("Code produit");
		lbcode.setBounds(80, 80, 100, 25);
		lbcode.setFont(new Font("Arial",Font.BOLD,16));
		pn.add(lbcode);
		
			combocode= new JComboBox();
			combocode.setBounds(220, 80, 150, 25);
			// Codes come from article at construction, so a product added in Produit appears here
			// only in a newly built Vente window. If the query fails or article is empty, the box
			// stays empty and getSelectedItem returns null.
			String sqlarticles="select code_arti from article";
			try {
				st= cn.laconnexion().createStatement();
				rst=st.executeQuery(sqlarticles);
				
				while (rst.next()) {
					combocode.addItem(rst.getString("code_arti"));
				}
				
			} catch (SQLException e1) {
				
			}
			pn.add(combocode);
			
		lbqte= new JLabel("Quantité vendue");
		lbqte.setBounds(60, 120, 150, 25);
		lbqte.setFont(new Font("Arial",Font.BOLD,16));
		pn.add(lbqte);

		tfqte= new JTextField();
		tfqte.setBounds(220, 120, 150, 25);
		pn.add(tfqte);	
		
		bproduit=new JButton("Produit");
		bproduit.setBounds(530, 80, 100, 25);
		bproduit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Vente.this.dispose();
				Produit prd = new Produit();
				prd.setVisible(true);
				
			}
		}); 
		pn.add(bproduit);
		
		brequetes=new JButton("Requetes");
		brequetes.setBounds(530, 130, 100, 25);
		brequetes.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Vente.this.dispose();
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
				
				String code=(String) combocode.getSelectedItem();
				String quantite=tfqte.getText();

				
				//Structure de la requête
				String qq = "insert into vente(code_article,quantite,date_vente) values(?,?,now())";
				
					// id_vente is left out of the column list, so its value comes from the table's
					// own definition. The sale date comes from the database clock rather than the
					// client's.
					try {
						PreparedStatement ps= cn.laconnexion().prepareStatement(qq);
						ps.setString(1, code);
						// The quantity is bound as raw text, so converting or rejecting it is left
						// to the database.
						ps.setString(2, quantite);
						ps.executeUpdate(); 
						JOptionPane.showMessageDialog(null, "Insertion réussie!");
					} catch (SQLException ex) {
						JOptionPane.showMessageDialog(null, "Impossible d'ajouter!", null, JOptionPane.ERROR_MESSAGE);
					}
					
				// Rebuilt even after a failed insert, which clears the quantity and reloads both
				// the combo box and the table.
				Vente.this.dispose();	
				Vente vte = new Vente();
				vte.setVisible(true);			
			}
		}); 
		pn.add(bajt); 
		
		
		// Starts with hint text, leading space included, which the delete handler sends as the id
		// if the user does not replace it.
		tfid= new JTextField(" ID vente");
		tfid.setBounds(270, 220, 100, 25);
		pn.add(tfid);	
		
		bsup=new JButton("Supprimer");
		bsup.setBounds(370, 220, 100, 25);
		bsup.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//Recupperation de l'identifiant de vente entré par l'utilisateur
				String id=tfid.getText();
				
				//Structure de la requête
				String qq2 = "delete from vente where id_vente=?";
				
					try {
						PreparedStatement ps= cn.laconnexion().prepareStatement(qq2);
						ps.setString(1, id);
						
						// Executed only on OK. Cancel or closing the dialog keeps the row, and the
						// window is rebuilt either way.
						int i= JOptionPane.showConfirmDialog(null, "Voulez vous supprimer?", null, JOptionPane.OK_CANCEL_OPTION);
						if(i == JOptionPane.OK_OPTION) {
						ps.executeUpdate();
							JOptionPane.showMessageDialog(null, "Suppréssion éffectuée!");
						}
					} catch (SQLException ex) {
						JOptionPane.showMessageDialog(null, "Impossible de supprimer!", null, JOptionPane.ERROR_MESSAGE);
					}
				
				Vente.this.dispose();
				Vente vte = new Vente();
				vte.setVisible(true);				
			}
		});  
		pn.add(bsup); 
		
		
		// init creates tb1, so it must run before setModel. The columns are added before any rows
		// so that each addRow fills all four.
		DefaultTableModel df=new DefaultTableModel();
		
		init();  
		
		df.addColumn("ID vente ");
		df.addColumn("Code produit ");
		df.addColumn("Quantité vendue");
		df.addColumn("Date vente");
		
		tb1.setModel(df);
		pn.add(scrl1); 
		
		String sql="select * from vente"; 
		cn= new Connectage();
		
		try { 
			st= cn.laconnexion().createStatement(); 
			rst=st.executeQuery(sql);
			while(rst.next()) { 
				// Columns are read by name, so the column order returned by select * does not
				// matter. date_vente arrives as the driver's string form of the stored value.
				df.addRow(new Object[]{rst.getString("id_vente"),rst.getString("code_article"),rst.getString("quantite"),
						rst.getString("date_vente")});
			}
		} catch (SQLException e1) { 
			
		}			
	}
	
	/**
	 * Same placement as the product list: under the form and nearly the full frame width.
	 */
	private void init() { 
		tb1= new JTable();
		scrl1= new JScrollPane();

		scrl1.setViewportView(tb1);
		scrl1.setBounds(20, 290, 740, 250);
		
	}; 
	
	public static void main(String[] args) {
		// The combo box and table are filled in the constructor, so the window appears already
		// loaded.
		Vente vt = new Vente();
		vt.setVisible(true);
	}

}
