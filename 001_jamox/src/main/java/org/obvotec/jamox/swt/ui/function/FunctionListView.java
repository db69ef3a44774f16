/*
 * Shows the engine's function table as a three-column SWT table of name, argument types and return
 * type. loadFunctions rebuilds the model and the rows together, so row i always describes model
 * entry i.
 */
package org.obvotec.jamox.swt.ui.function;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.obvotec.jamox.core.util.MMEngine;

public class FunctionListView {
    public Table table;
    
    private FunctionListModel model = new FunctionListModel();
    
    public FunctionListView(Composite parent) {
        table = new Table(parent, SWT.MULTI);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
       
        TableColumn nameColumn = new TableColumn(table, SWT.NONE);
        TableColumn argumentsTypeColumn = new TableColumn(table, SWT.NONE);
        TableColumn returnTypeColumn = new TableColumn(table, SWT.NONE);
        
        nameColumn.setText("Name");
        argumentsTypeColumn.setText("Argument Types");
        returnTypeColumn.setText("Return Type");
        
        table.addListener(SWT.PaintItem, new Listener(){

            @Override
            public void handleEvent(Event event) {
            }
        });
    }
    
    public void loadFunctions(){
        
        // Clearing both the model and the table first keeps repeated loads from duplicating rows.
        this.model.clearFunctions();
        this.table.removeAll();
        
        for(org.obvotec.matj.parser.Function function : MMEngine.getFunctionTable()){
            Function f = new Function(function);
            model.addFunction(f);
            
            TableItem item = new TableItem(table, SWT.NULL);
            StringBuilder sb = new StringBuilder();
            List<String> argList = f.getArgumentTypes();
            // Joins the argument types with commas: ["double","int"] gives "double,int", and an
            // empty list gives an empty cell.
            for(int i = 0; i < argList.size(); i++){
                if(i != 0)
                    sb.append(",");
                sb.append(argList.get(i));
            }
            String arguments = sb.toString();
            item.setText(new String[]{f.getName(), arguments, f.getReturnType()});
        }
        
        // Packing after the rows are filled sizes each column to fit its header and content.
        for(int i = 0; i < table.getColumnCount(); i++)
            table.getColumn(i).pack();
    }
}
