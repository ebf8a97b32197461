<#import "initDefinitionForm.ftl" as f>
<@c.page "title.initDefinition.add"><@f.form "/initDefinitionRegistry/add"/></@c.page>
