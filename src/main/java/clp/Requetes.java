/*
 * Ranks products by the benefit their sales produced, read from vue1, over four periods: today,
 * yesterday, the last 7 days and the last 30 days. Each period runs the same steps in order. An
 * initN method creates the table and scroll pane, and the columns are added. A grouped query then
 * sums benefice*quantite and quantite per code_arti. Finally, a total query with the same date
 * filter fills a red label. All queries share the st, rst and cn fields, each overwriting the
 * previous one.
 */
package clp;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.table.DefaultTableModel;

public class Requetes extends JFrame {
	/**
	 * A new Connectage replaces this one before each grouped query, and the total query that
	 * follows reuses that same instance.
	 */
	Connectage cn=new Connectage();
	Statement st;
	ResultSet rst;
	/**
	 * Each lbt2 label starts empty and gets its period total plus " €" only when the matching
	 * total query returns a row.
	 */
	JLabel lbtitre, lbstitre1, lbstitre2, lbstitre3, lbstitre4, lbt, lbt2, lbtb, lbt2b, lbtc, lbt2c, lbtd, lbt2d;
	JTable tb1, tb2, tb3, tb4;
	JScrollPane scrl1, scrl2, scrl3, scrl4;
	JButton bvente, bproduit;

	public Requetes() {
		this.setTitle("chcode_appli");
		this.setSize(1000, 660);
		this.setLocationRelativeTo(null);	
		
		JPanel pn = new JPanel();
		// Absolute bounds arrange the four periods in a two-by-two grid: the left column at x 20
		// and the right at x 510, with rows starting at y 90 and y 390.
		pn.setLayout(null);
		pn.setBackground(new Color(200,250,200)); 
		this.add(pn);
		
		lbtitre = new JLabel("Classement des ventes, par produit et par bénéfice généré");
		lbtitre.setBounds(110, 10, 700, 30);
		lbtitre.setFont(new Font("Arial", Font.BOLD, 18 ));
		pn.add(lbtitre); 
		
		lbstitre1 = new JLabel("Aujourd'hui :");
		lbstitre1.setBounds(50, 60, 200, 30);
		lbstitre1.setFont(new Font("Arial", Font.BOLD, 17 ));
		pn.add(lbstitre1); 
		
		lbstitre2 = new JLabel("Hier :");
		lbstitre2.setBounds(50, 360, 200, 30);
		lbstitre2.setFont(new Font("Arial", Font.BOLD, 17 ));
		pn.add(lbstitre2);
		
		lbstitre3 = new JLabel("7 derniers jours :");
		lbstitre3.setBounds(540, 60, 400, 30);
		lbstitre3.setFont(new Font("Arial", Font.BOLD, 17 ));
		pn.add(lbstitre3);
		
		lbstitre4 = new JLabel("30 derniers jours :");
		lbstitre4.setBounds(540, 360, 400, 30);
		lbstitre4.setFont(new Font("Arial", Font.BOLD, 17 ));
		pn.add(lbstitre4);
		
		lbt = new JLabel("Bénéfice total =");
		lbt.setBounds(240, 60, 140, 30);
		lbt.setFont(new Font("Arial", Font.BOLD, 16 ));
		pn.add(lbt);
		
		lbt2 = new JLabel();
		lbt2.setBounds(360, 60, 100, 30);
		lbt2.setFont(new Font("Arial", Font.BOLD, 16 ));
		lbt2.setForeground(new Color(230, 100, 100));
		pn.add(lbt2);
		
		lbtb = new JLabel("Bénéfice total =");
		lbtb.setBounds(240, 360, 140, 30);
		lbtb.setFont(new Font("Arial", Font.BOLD, 16 ));
		pn.add(lbtb);
		
		lbt2b = new JLabel();
		lbt2b.setBounds(360, 360, 100, 30);
		lbt2b.setFont(new Font("Arial", Font.BOLD, 16 ));
		lbt2b.setForeground(new Color(230, 100, 100));
		pn.add(lbt2b);

		lbtc = new JLabel("Bénéfice total =");
		lbtc.setBounds(740, 60, 140, 30);
		lbtc.setFont(new Font("Arial", Font.BOLD, 16 ));
		pn.add(lbtc);
		
		lbt2c = new JLabel();
		lbt2c.setBounds(860, 60, 100, 30);
		lbt2c.setFont(new Font("Arial", Font.BOLD, 16 ));
		lbt2c.setForeground(new Color(230, 100, 100));
		pn.add(lbt2c);
		
		lbtd = new JLabel("Bénéfice total =");
		lbtd.setBounds(740, 360, 140, 30);
		lbtd.setFont(new Font("Arial", Font.BOLD, 16 ));
		pn.add(lbtd);
		
		lbt2d = new JLabel();
		lbt2d.setBounds(860, 360, 100, 30);
		lbt2d.setFont(new Font("Arial", Font.BOLD, 16 ));
		lbt2d.setForeground(new Color(230, 100, 100));
		pn.add(lbt2d);
		
		bvente=new JButton("Vente");
		bvente.setBounds(680, 10, 100, 25);
		bvente.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Requetes.this.dispose();
				Vente vte = new Vente();
				vte.setVisible(true);
			}
		});
		pn.add(bvente);
		
		bproduit=new JButton("Produit");
		bproduit.setBounds(800, 10, 100, 25);
		bproduit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Requetes.this.dispose();
				Produit prd = new Produit();
				prd.setVisible(true);		
			}
		}); 
		pn.add(bproduit);

		//Classement d'aujourd'hui par quantité et par benefice généré 
		DefaultTableModel df=new DefaultTableModel();
		
		init();  
		
		df.addColumn("Code produit ");
		df.addColumn("Quantité vendue");
		df.addColumn("Bénéfice généré (€)");
		
		tb1.setModel(df);
		pn.add(scrl1); 
		
			// DATEDIFF(now(), date_vente) counts calendar days and ignores the time of day. So <1
			// keeps sales dated today (difference 0); a sale late the day before gives 1 and is
			// left out. Future dates give negative values and also pass. Sorting by summed
			// benefit, descending, puts the most profitable product first.
			String sql="select code_arti, sum(benefice*quantite) as soe_benef, sum(quantite) as soe_qte from vue1 "
					+ "where datediff(now(),date_vente)<1  group by code_arti order by sum(benefice*quantite) desc   "; 
						
			cn= new Connectage();	
				try { 
					st= cn.laconnexion().createStatement(); 
					rst=st.executeQuery(sql);
					while(rst.next()) { 
						// The table shows quantity before benefit, so the aliases are read by name
						// in that order rather than in select order.
						df.addRow(new Object[]{rst.getString("code_arti"),rst.getString("soe_qte"),
							rst.getString("soe_benef")});
					}
				} catch (SQLException e1) { 
					
				}	
				//Bénéfice total d'aujourd'hui
		
				String rq="select sum(benefice*quantite) as tbenef from vue1  where datediff(now(),date_vente)<1";
				
				// Uses the same filter as the ranking, so the label equals the sum of the table's
				// benefit column. With no sale in the period, SUM still returns one row holding
				// NULL, so getString gives null and the label reads "null €".
				try { 
				
					st= cn.laconnexion().createStatement(); 
				
					rst= st.executeQuery(rq);   
				
			// An aggregate without GROUP BY yields exactly one row, so a single next() is enough.
			if (rst.next()) {  
				String tbenef1=rst.getString("tbenef"); 
				lbt2.setText(tbenef1+" €"); 
			
			}
		} catch (SQLException ex) {
			 JOptionPane.showMessageDialog(null, "Impossible de supprimer !", null, JOptionPane.ERROR_MESSAGE);
			   
		}		
			//Classement d'hier par quantité et par benefice généré 	
		DefaultTableModel df2=new DefaultTableModel();
		
		init2();  
		
		df2.addColumn("Code produit ");
		df2.addColumn("Quantité vendue");
		df2.addColumn("Bénéfice généré (€)");
		
		tb2.setModel(df2);
		pn.add(scrl2); 
		
			// The two bounds keep only a difference of exactly 1. A sale dated the day before
			// today gives 1 and passes, while today gives 0 and two days back gives 2, both
			// excluded.
			String sql2="select code_arti, sum(benefice*quantite) as soe_benef, sum(quantite) as soe_qte from vue1  "
					+ "where datediff(now(),date_vente)<2 and datediff(now(),date_vente)>=1  group by code_arti order by sum(benefice*quantite) desc   "; 
						
			cn= new Connectage();	
				try { 
					st= cn.laconnexion().createStatement(); 
					rst=st.executeQuery(sql2);
					while(rst.next()) { 
						df2.addRow(new Object[]{rst.getString("code_arti"),rst.getString("soe_qte"),
							rst.getString("soe_benef")});
					}
				} catch (SQLException e1) { 
					
				}		
				// Repeats the yesterday filter so the label total matches the table above it.
				String rq2="select sum(benefice*quantite) as tbenef from vue1   "
						+ "where datediff(now(),date_vente)<2 and datediff(now(),date_vente)>=1";
				try { 
					
					st= cn.laconnexion().createStatement();  
					rst= st.executeQuery(rq2);  
				 if (rst.next()) {
					 String tbenef2=rst.getString("tbenef"); 
					 lbt2b.setText(tbenef2+" €");  				 
				 }					
				} catch (SQLException e1) { 
					
				}
		//Classement des 7 derniers jours par quantité et par benefice généré
		DefaultTableModel df3=new DefaultTableModel();
		
		init3();  
		
		df3.addColumn("Code produit ");
		df3.addColumn("Quantité vendue");
		df3.addColumn("Bénéfice généré (€)");
		
		tb3.setModel(df3);
		pn.add(scrl3); 
		
			// <=7 accepts differences 0 through 7, which is eight calendar dates including today,
			// so this period also contains the today and yesterday sales.
			String sql3="select code_arti, sum(benefice*quantite) as soe_benef, sum(quantite) as soe_qte from vue1 "
					+ "where datediff(now(),date_vente)<=7  group by code_arti order by sum(benefice*quantite) desc   "; 
						
			cn= new Connectage();	
				try { 
					st= cn.laconnexion().createStatement(); 
					rst=st.executeQuery(sql3);
					while(rst.next()) { 
						df3.addRow(new Object[]{rst.getString("code_arti"),rst.getString("soe_qte"),
							rst.getString("soe_benef")});
					}
				} catch (SQLException e1) { 
					
				}		
				// Same filter as the seven-day ranking, so the label totals that table's benefit
				// column.
				String rq3="select sum(benefice*quantite) as tbenef from vue1   "
						+ "where datediff(now(),date_vente)<=7";
				try { 
					
					st= cn.laconnexion().createStatement();  
					rst= st.executeQuery(rq3);  
				 if (rst.next()) {
					 String tbenef3=rst.getString("tbenef"); 
					 lbt2c.setText(tbenef3+" €");  				 
				 }					
				} catch (SQLException e1) { 
					
				}		
		//Classement des 30 derniers jours par quantité et par benefice généré	
		DefaultTableModel df4=new DefaultTableModel();
		
		init4();  
		
		df4.addColumn("Code produit ");
		df4.addColumn("Quantité vendue");
		df4.addColumn("Bénéfice généré (€)");
		
		tb4.setModel(df4);
		pn.add(scrl4); 
		
			// <=30 accepts differences 0 through 30, so 31 calendar dates, today included, are
			// summed per product.
			String sql4="select code_arti, sum(benefice*quantite) as soe_benef, sum(quantite) as soe_qte from vue1 "
					+ "where datediff(now(),date_vente)<=30  group by code_arti order by sum(benefice*quantite) desc   "; 
						
			cn= new Connectage();	
				try { 
					st= cn.laconnexion().createStatement(); 
					rst=st.executeQuery(sql4);
					while(rst.next()) { 
						df4.addRow(new Object[]{rst.getString("code_arti"),rst.getString("soe_qte"),
							rst.getString("soe_benef")});
					}
				} catch (SQLException e1) { 
					
				}	
				// Same filter as the thirty-day ranking, so the label totals that table's benefit
				// column.
				String rq4="select sum(benefice*quantite) as tbenef from vue1   "
						+ "where datediff(now(),date_vente)<=30";
				try { 
					
					st= cn.laconnexion().createStatement();  
					rst= st.executeQuery(rq4);  
				 if (rst.next()) {
					 String tbenef4=rst.getString("tbenef"); 
					 lbt2d.setText(tbenef4+" €");  				 
				 }					
				} catch (SQLException e1) { 
					
				}
	}
	//Encapsulation de la premiere Jtable dans un JScrollPane
private void init() { 
	// init through init4 differ only in which table and pane they create and where; each must run
	// before its table's setModel call. This one sits in the upper left, under the today heading.
	tb1= new JTable();
	scrl1= new JScrollPane();
	
	scrl1.setViewportView(tb1);
	scrl1.setBounds(20, 90, 450, 210);
};

	//Encapsulation de la deuxième Jtable dans un JScrollPane
private void init2() { 
	// Lower left, under the Hier heading at y 360.
	tb2= new JTable();
	scrl2= new JScrollPane();
	
	scrl2.setViewportView(tb2);
	scrl2.setBounds(20, 390, 450, 210);
};

	//Encapsulation de la troisième Jtable dans un JScrollPane
private void init3() { 
	// Upper right, under the seven-day heading.
	tb3= new JTable();
	scrl3= new JScrollPane();
	
	scrl3.setViewportView(tb3);
	scrl3.setBounds(510, 90, 450, 210);
};

	//Encapsulation de la quatrième Jtable dans un JScrollPane
private void init4() { 
	// Lower right, under the thirty-day heading.
	tb4= new JTable();
	scrl4= new JScrollPane();
	
	scrl4.setViewportView(tb4);
	scrl4.setBounds(510, 390, 450, 210);
};

	public static void main(String[] args) {
		// All eight queries run inside the constructor, so the window is filled before it is
		// shown.
		Requetes rq = new Requetes();
		rq.setVisible(true);
	}

}
